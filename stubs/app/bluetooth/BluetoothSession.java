// The project's own small replacement of the Bluetooth SPP library, which isn't served by any registry.
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * One serial-port (RFCOMM) link to a device. A connect thread opens the socket; a connected
 * thread reads its input stream until the link ends. State changes and the device name are posted
 * to the handler given to the constructor (see {@link BluetoothService}).
 */
public class BluetoothSession {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /** arg1 = new state, arg2 = previous state. */
    public static final int MESSAGE_STATE_CHANGE = 1;
    /** obj = the connected device's name (its address when the name can't be read). */
    public static final int MESSAGE_DEVICE_NAME = 4;

    private final Handler handler;
    private int state = STATE_NONE;
    private boolean started;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    public BluetoothSession(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Drops any link and waits for {@link #connect}: state 1. The device is always the RFCOMM
     * server, so no server socket is opened; the flag is taken for the callers' signature only.
     */
    public synchronized void start(boolean secure) {
        cancelThreads();
        started = true;
        setState(STATE_LISTEN);
    }

    /** Drops any link or attempt and opens a new one to {@code device} in the background. */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        connectThread = new ConnectThread(device);
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    /** Drops any link or attempt: state 0. */
    public synchronized void stop() {
        cancelThreads();
        started = false;
        setState(STATE_NONE);
    }

    /** Writes to the link; does nothing unless connected. */
    public void write(byte[] data) {
        ConnectedThread link;
        synchronized (this) {
            if (state != STATE_CONNECTED || connectedThread == null) return;
            link = connectedThread;
        }
        link.write(data);
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (old != newState && handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, old).sendToTarget();
        }
    }

    private void cancelThreads() {
        if (connectThread != null) connectThread.cancel();
        if (connectedThread != null) connectedThread.cancel();
        connectThread = null;
        connectedThread = null;
    }

    private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
        if (from != connectThread) { // cancelled or replaced meanwhile
            close(socket);
            return;
        }
        connectThread = null;
        connectedThread = new ConnectedThread(socket);
        if (handler != null) handler.obtainMessage(MESSAGE_DEVICE_NAME, nameOf(device)).sendToTarget();
        setState(STATE_CONNECTED);
        connectedThread.start();
    }

    /** An attempt failed or a link ended by itself; threads that were cancelled are ignored. */
    private synchronized void ended(Thread from) {
        if (from != connectThread && from != connectedThread) return;
        connectThread = null;
        connectedThread = null;
        setState(started ? STATE_LISTEN : STATE_NONE);
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            String name = device.getName();
            return name != null ? name : device.getAddress();
        } catch (SecurityException e) {
            return device.getAddress();
        }
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    private final class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            super("spp-connect");
            setDaemon(true);
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket = s;
                s.connect();
            } catch (IOException | SecurityException e) {
                close(s);
                ended(this);
                return;
            }
            connected(this, s, device);
        }

        void cancel() {
            close(socket);
        }
    }

    private final class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        ConnectedThread(BluetoothSocket socket) {
            super("spp-connected");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                InputStream in = socket.getInputStream();
                while (in.read(buffer) >= 0) {
                    // what the device sends is not used
                }
            } catch (IOException ignored) {
                // socket closed or link lost
            }
            close(socket);
            ended(this);
        }

        void write(byte[] data) {
            try {
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                cancel(); // the read loop then ends and reports the drop
            }
        }

        void cancel() {
            interrupt(); // also ends a read blocked on a stream that close() leaves open
            close(socket);
        }
    }
}
