/*
 * Receives the profile proxies that BluetoothConnector.connectProfiles requests for one paired
 * device. For A2DP, headset and health it stores the proxy on the connector, then invokes that
 * proxy class's connect(BluetoothDevice) through reflection with the device captured at
 * construction. Nothing happens unless AppUtils.getConnectionMode() still returns 2 when the proxy
 * arrives. onServiceDisconnected takes no action, so the stored proxies stay on the connector.
 */
package app.session;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.lang.reflect.Method;

import utils.AppUtils;

public final class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    /**
     * This field shares its name with the BluetoothConnector class; Java resolves the name to the
     * field, so the accesses below write this connector's instance fields.
     */
    public final BluetoothConnector BluetoothConnector;
    public final BluetoothDevice device;

    public ProfileServiceListener(BluetoothConnector BluetoothConnector, BluetoothDevice device) {
        this.BluetoothConnector = BluetoothConnector;
        this.device = device;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        BluetoothDevice dev;
        Method method;
        Exception e;
        if (AppUtils.getConnectionMode() == 2) {
            if (profile == BluetoothProfile.A2DP) {
                Log.i("LOG", "A2DP");
                BluetoothConnector.a2dpProfile = (BluetoothA2dp) proxy;
                dev = this.device;

                try {
                    // setAccessible lets the call through even if connect is not accessible; any
                    // lookup or invocation failure is caught and not logged.
                    method = android.bluetooth.BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                    method.setAccessible(true);
                    method.invoke(BluetoothConnector.a2dpProfile, dev);
                } catch (Exception exception) {
                    e = exception;
                } finally {
                }
            } else if (profile == BluetoothProfile.HEADSET) {
                Log.i("LOG", "HEADSET");
                BluetoothConnector.headsetProfile = (BluetoothHeadset) proxy;
                dev = this.device;

                try {
                    method = android.bluetooth.BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                    method.setAccessible(true);
                    method.invoke(BluetoothConnector.headsetProfile, dev);
                } catch (Exception exception) {
                    e = exception;
                } finally {
                }
            } else if (profile == BluetoothProfile.HEALTH) {
                Log.i("LOG", "HEALTH");
                BluetoothConnector.healthProfile = (BluetoothHealth) proxy;
                dev = this.device;

                try {
                    method = android.bluetooth.BluetoothHealth.class.getDeclaredMethod("connect", BluetoothDevice.class);
                    method.setAccessible(true);
                    method.invoke(BluetoothConnector.healthProfile, dev);
                } catch (Exception exception) {
                    e = exception;
                } finally {
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
