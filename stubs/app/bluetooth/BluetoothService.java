// The project's own small replacement of the Bluetooth SPP library, which isn't served by any registry.
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;

/**
 * Facade over the default {@link BluetoothAdapter} and one {@link BluetoothSession}. Callers make
 * the session with {@code new BluetoothSession(service.handler)}; the handler (main looper) turns
 * the session's messages into {@link ConnectionListener} calls.
 */
public class BluetoothService {
    public final Context context;
    public final BluetoothAdapter adapter;
    public final Handler handler;
    public BluetoothSession session;
    public ConnectionListener connectionListener;
    /** Kept for the auto-connect screen, which sets it; all events go to connectionListener. */
    public ConnectionListener disconnectionListener;
    /** The data listener slot (the callers' field name); the callers only clear it. */
    public Object removal;
    public boolean serviceRunning;
    /** Passed to {@link BluetoothSession#start(boolean)}. */
    public boolean startMode;
    private String deviceName;

    public BluetoothService(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BluetoothSession.MESSAGE_DEVICE_NAME:
                deviceName = (String) msg.obj;
                break;
            case BluetoothSession.MESSAGE_STATE_CHANGE:
                ConnectionListener listener = connectionListener;
                if (listener == null) break;
                if (msg.arg1 == BluetoothSession.STATE_CONNECTED) {
                    listener.onConnected(deviceName);
                } else if (msg.arg2 == BluetoothSession.STATE_CONNECTED) {
                    listener.onDisconnected();
                } else if (msg.arg2 == BluetoothSession.STATE_CONNECTING) {
                    listener.onError();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /** Puts the session in state 1 (listen), ready for connect. */
    public void startSession() {
        if (session != null) {
            session.start(startMode);
            serviceRunning = true;
        }
    }

    /** Stops the session (state 0); a connected link reports onDisconnected, an attempt onError. */
    public void reset() {
        serviceRunning = false;
        if (session != null) session.stop();
    }

    /** Sends the text as UTF-8 bytes, as is; nothing is sent unless the session is connected. */
    public void sendCommand(String text) {
        if (session != null && text != null) session.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Connects the session to the first bonded device with exactly this name, if any. */
    public void connectTo(String name) {
        if (adapter == null || session == null || name == null) return;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (name.equals(device.getName())) {
                session.connect(device);
                return;
            }
        }
    }
}
