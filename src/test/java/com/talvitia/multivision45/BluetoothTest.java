/*
 * Drives the app's Bluetooth link end to end under Robolectric. Each test bonds a shadow device on
 * the default adapter, saves a home, and opens the home or auto-connect screen. It then checks how
 * the link connects, writes commands to the device's socket, falls back to SMS and gives the
 * adapter back. The link works on its own threads and reports through the main looper. So tests
 * advance the looper by fixed times to let scheduled attempts start, then poll with waitFor. setUp
 * and tearDown both clear BluetoothConnector's static fields so no link passes from one test to
 * the next.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivitySettingDevice;
import com.talvitia.multivision45.controller.AutoConnectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.akexorcist.bluetotohspp.library.DeviceList;
import app.bluetooth.BluetoothSession;
import app.data.RealmManager;
import app.session.BluetoothConnector;

/** Bluetooth: the host's adapter gives one bonded device and its in-memory socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * The default adapter, switched on in setUp. Some tests turn it off again to see the app
     * switch it on, and assertReleased expects it off once the link is let go.
     */
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty store, so only the home it adds is found.
        TestSupport.clearStore();
        BluetoothConnector.instance = null; // the link's statics outlive a test
        BluetoothConnector.bluetoothManager = null;
        // The runtime Bluetooth permissions are granted before any activity is built, so the flows
        // under test reach the adapter calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Tests that need the adapter off switch it back after this.
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        // reset runs before the fields are nulled, while the manager can still be reached. Tests
        // that have already seen the link released leave the field null, hence the check.
        if (BluetoothConnector.bluetoothManager != null) BluetoothConnector.bluetoothManager.reset(); // ends the link's threads
        BluetoothConnector.instance = null;
        BluetoothConnector.bluetoothManager = null;
    }

    /** The host bonds one device with this name; returns the socket the phone gives for it. */
    private BluetoothSocket bond(String name) throws IOException {
        // A fixed address. The shadow adapter returns a device for it, and the shadow device
        // creates a socket whose output the test can read and whose input it can feed.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        // setBondedDevices replaces the whole set, so the app sees exactly this one device. Its
        // name decides the outcome: the test that bonds a device with another name gets the
        // settings dialog instead of a link.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The assertions read this socket's output sink and input feeder, so they see what the app
        // sends and can cut the link.
        return device.createRfcommSocketToServiceRecord(BluetoothSession.SPP_UUID);
    }

    private static ActivityHome openHome() {
        // setup() runs the activity up to resumed. Idling then runs whatever those callbacks
        // posted, such as the connection-mode dialog.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Opens the home with the connection mode saved (2 with the audio profiles, 3 direct) until it is connected. */
    private static ActivityHome connectedHome(int mode) throws InterruptedException {
        // commit writes the mode synchronously, so the home built on the next line reads it. With
        // a mode saved, the tests move on without answering the first-connect choice.
        G.getPrefs().edit().putInt("CONNECTION_MODE", mode).commit();
        ActivityHome home = openHome();
        // Two seconds covers the longer of the two first-attempt delays, so in either mode the
        // attempt has begun before polling starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the first attempt: 0.5 s direct, 2 s with profiles
        waitFor(() -> BluetoothConnector.instance.connected);
        return home;
    }

    /** The link runs on its own threads and reports on the main looper: waits up to 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s limit. Each round sleeps so the link threads can work,
        // then idles the main looper so their posted reports are handled before done is checked
        // again.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checking once more after the loop makes a timeout fail here, at the wait, rather than at
        // a later assertion.
        assertTrue(done.getAsBoolean());
    }

    /** What the app has written to the socket so far. */
    private static String written(BluetoothSocket socket) throws IOException {
        // The sink holds what the app wrote. Reading it consumes those bytes, so a second call
        // returns only what came after the first. For example, the settings command reads as
        // "<dd2L>" alone after the lamp's "<9>".
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // available() is taken once; bytes written after this are left for the next call.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String link() {
        // G.openHomeId is the home the screen opened. Its link is read by the tests as "1" while
        // on Bluetooth and "2" after falling back to SMS.
        return RealmManager.getItem(G.openHomeId).getLink();
    }

    @Test
    public void bluetoothHomeConnectsToVision45() throws Exception {
        BluetoothSocket socket = bond("Vision45");
        TestSupport.addHome("1", true);
        ActivityHome home = openHome();
        // First connect: the app asks how to connect; the direct link is chosen.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        assertEquals(3, G.getPrefs().getInt("CONNECTION_MODE", 0));
        // Half a second of looper time matches the direct attempt's delay; polling then waits for
        // the link thread.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> BluetoothConnector.instance.connected);

        assertTrue(socket.isConnected());
        assertEquals(text(R.string.success_in_connect_blue), ShadowToast.getTextOfLatestToast());
        assertTrue(home.blueCheckBox.isChecked());
        assertEquals("1", link());
        // The progress dialog shown during the attempt must be dismissed once the link is up.
        assertFalse(BluetoothConnector.instance.progressDialog.isShowing());
    }

    @Test
    public void controlsAndDeviceSettingsWriteTheirCommandsToTheSocket() throws Exception {
        BluetoothSocket socket = bond("Vision45");
        TestSupport.addHome("1", true);
        // Mode 2 goes through the audio-profile path, and the commands still arrive on the same
        // socket.
        ActivityHome home = connectedHome(2);
        home.layoutLamp_1.performClick();
        // The lamp tile's command goes over the socket, not by SMS.
        assertEquals("<9>", written(socket));

        // The settings activity is built while the home's link is still up. Its info-zone command
        // is expected on the same socket, with no SMS.
        ActivitySettingDevice settings = Robolectric.buildActivity(ActivitySettingDevice.class).setup().get();
        settings.findViewById(R.id.cardChangeInfoZone).performClick();
        ShadowLooper.idleMainLooper();
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice).requireView();
        ((android.widget.CheckBox) screen.findViewById(R.id.chkEnDsInfoZone)).setChecked(true);
        screen.findViewById(R.id.btnSendInfoZone).performClick();
        // written consumed the lamp command earlier, so only this command is seen.
        assertEquals("<dd2L>", written(socket));
        assertNull("nothing by SMS", TestSupport.lastSms());
    }

    @Test
    public void noVision45BondedShowsTheSettingsDialogAndFallsBackToSms() throws Exception {
        // A bonded device with another name: the app finds no device it will connect to.
        bond("Headset");
        TestSupport.addHome("1", true);
        ActivityHome home = openHome();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(text(R.string.dialog_message_show_bt_settings),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The neutral button leads to the mode choice in the failed-attempt dialog; in this dialog
        // it is hidden.
        assertEquals(View.GONE, error.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(text(R.string.dialog_cancel), error.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(text(R.string.dialog_setting_bt), error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Activities started before the settings screen, such as the permission request, are taken
        // off the queue and dropped. If the settings intent never comes, opened ends null and the
        // next assertion fails.
        while (opened != null && !Settings.ACTION_BLUETOOTH_SETTINGS.equals(opened.getAction())) {
            opened = shadowOf(home).getNextStartedActivity(); // skip the permission request
        }
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, opened.getAction());
        // With no usable device, the home is switched to SMS and its SMS box ticked.
        assertEquals("2", link());
        assertTrue(home.smsCheckBox.isChecked());
    }

    @Test
    public void failedAttemptsFallBackToSmsAndOfferTheConnectionModes() throws Exception {
        // Closing the socket before the app uses it makes the connect attempt fail.
        bond("Vision45").close(); // the device does not answer
        TestSupport.addHome("1", true);
        G.getPrefs().edit().putInt("CONNECTION_MODE", 2).commit();
        ActivityHome home = openHome();
        // Runs the first attempt's 2 s delay for the profile mode.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> text(R.string.bluetooth_disconnect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", link());

        // Three more seconds of looper time let the next step run; with one bonded device it ends
        // in the error dialog.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // no other Vision45 to try
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.dialog_message_show_bt_settings_not_connect),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The neutral button opens the mode choice, and the home must stay open afterwards.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        // Position 1 again saves mode 3, as on first connect.
        modes.getListView().performItemClick(null, 1, 0);
        assertEquals(3, G.getPrefs().getInt("CONNECTION_MODE", 0));
        assertFalse(home.isFinishing());
    }

    @Test
    public void adapterOffIsSwitchedOnAndConnectsWhenItReportsOn() throws Exception {
        bond("Vision45");
        // Turned off again after setUp enabled it.
        shadowOf(adapter).setEnabled(false);
        TestSupport.addHome("1", true);
        G.getPrefs().edit().putInt("CONNECTION_MODE", 3).commit();
        // Opening the home switches the adapter on and shows the enabling toast. It does not
        // connect yet, as the check on connected a second later shows.
        openHome();
        assertTrue(adapter.isEnabled());
        assertEquals(text(R.string.toast_bluetooth_enabling), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(BluetoothConnector.instance.connected);

        // The test sends the STATE_ON broadcast itself, and only after it does the app connect.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The first idle delivers the broadcast; the second runs the half-second direct-mode delay
        // that follows it.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> BluetoothConnector.instance.connected);
        assertEquals(text(R.string.success_in_connect_blue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostConnectionIsToldAndTheHomeFallsBackToSms() throws Exception {
        BluetoothSocket socket = bond("Vision45");
        TestSupport.addHome("1", true);
        ActivityHome home = connectedHome(3);
        // Closing the feeder ends the socket's input stream, which the link's reader sees as the
        // end of data.
        shadowOf(socket).getInputStreamFeeder().close(); // the device goes away
        waitFor(() -> !BluetoothConnector.instance.connected);
        assertEquals(text(R.string.bluetooth_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals("2", link());
        assertTrue(home.smsCheckBox.isChecked());
    }

    @Test
    public void leavingTheHomeScreenOrTheHomesListReleasesTheLink() throws Exception {
        BluetoothSocket socket = bond("Vision45");
        TestSupport.addHome("1", true);
        ActivityHome home = connectedHome(3);
        // Back on the home finishes it, and the link must be released with it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertReleased(socket);

        ShadowBluetoothDevice.reset(); // the host gives a new socket for the next link
        // assertReleased left the adapter off, and the new link needs it on.
        shadowOf(adapter).setEnabled(true);
        socket = bond("Vision45");
        // Tapping the Bluetooth option on a new home screen starts a fresh direct attempt, since
        // mode 3 is still saved.
        openHome().layoutEnableBlue.performClick(); // Bluetooth chosen again
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> BluetoothConnector.instance.connected);
        ActivityManageHome list = Robolectric.buildActivity(ActivityManageHome.class).setup().get();
        // Two backs on the homes list: the link must survive the first and be released after the
        // second.
        list.onBackPressed();
        assertTrue("the first back only asks", socket.isConnected());
        list.onBackPressed();
        assertReleased(socket);
    }

    /**
     * The three signs of a released link: the socket closed, the adapter off, and the static
     * manager cleared.
     */
    private void assertReleased(BluetoothSocket socket) {
        assertFalse(socket.isConnected());
        assertFalse(adapter.isEnabled());
        assertNull(BluetoothConnector.bluetoothManager);
    }

    @Test
    public void autoConnectPicksADeviceSendsAndDisconnects() throws Exception {
        BluetoothSocket socket = bond("Vision45");
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
        // Starting with the adapter off makes the activity ask for it to be enabled through an
        // activity result.
        shadowOf(adapter).setEnabled(false);
        AutoConnectActivity auto = Robolectric.buildActivity(AutoConnectActivity.class).setup().get();
        ShadowActivity.IntentForResult enable = shadowOf(auto).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // The adapter is turned on before RESULT_OK is handed back, as it would be after the user
        // agrees.
        shadowOf(adapter).setEnabled(true); // the user turns it on
        shadowOf(auto).receiveResult(enable.intent, Activity.RESULT_OK, null);
        // With Bluetooth on, the session is listening before any device is picked.
        assertEquals(BluetoothSession.STATE_LISTEN, auto.bluetoothController.session.getState());
        auto.findViewById(R.id.btnConnect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auto).getNextStartedActivityForResult();
        assertEquals(DeviceList.class.getName(), pick.intent.getComponent().getClassName());

        DeviceList list = Robolectric.buildActivity(DeviceList.class, pick.intent).setup().get();
        // DeviceList's content holds the list as its first child; row 0 is the one bonded device.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // DeviceList's result is handed back to the auto-connect screen by hand, as the framework
        // would do when it finishes.
        shadowOf(auto).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The toast names the device. It is polled for because the session connects on its own
        // thread.
        waitFor(() -> "Connected to Vision45".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BluetoothSession.STATE_CONNECTED, auto.bluetoothController.session.getState());

        auto.findViewById(R.id.btnSend).performClick();
        // The send button writes its fixed text as is, with no framing.
        assertEquals("Text", written(socket));

        // Tapping connect while connected disconnects: the socket closes, the session goes back to
        // listening and a lost-connection toast shows.
        auto.findViewById(R.id.btnConnect).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(socket.isConnected());
        assertEquals(BluetoothSession.STATE_LISTEN, auto.bluetoothController.session.getState());
        assertEquals("Connection lost", ShadowToast.getTextOfLatestToast());
    }
}
