/*
 * Tests the update check and the warranty check over HTTP against the local server that
 * StandInServer starts. UpdateChecker queries HttpRequest.baseUrl through Volley and
 * UpdateResponseHandler handles the answer, which shows the dialog kept in the static
 * UpdateChecker.currentDialog, sets HAS_UPDATE in the preferences and drives the update badges;
 * the homes list runs the same check in the background through ServiceCheckUpdate. serve starts
 * the server on a free port with a Properties table and repoints baseUrl, and waitFor pumps the
 * main looper while Volley answers on its own threads. The warranty tests drive GuaranteeFragment
 * inside ActivitySettingDevice: an "<IM>" SMS to the panel, the reply stored as the home's code,
 * and a server check whose outcome is texted to the panel as "<im:0>" or "<im:1>".
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivitySettingDevice;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;
import com.talvitia.multivision45.service.ServiceCheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;
import java.util.concurrent.Callable;

import app.data.RealmManager;
import app.settings2.GuaranteeFragment;
import app.update.BadgeDrawable;
import app.update.UpdateChecker;
import app.update.UpdateResponseHandler;
import helpers.AlertHelper;
import requests.HttpRequest;
import server.StandInServer;
import utils.AppUtils;

/** Update check and warranty check over HTTP, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The number TestSupport.addHome stores for each home; warranty SMS must go here.
     */
    static final String PANEL = "+989121234567";
    /**
     * Served as down_url; the update dialog's positive button must open exactly this link.
     */
    static final String URL = "http://127.0.0.1/download/app-4.6.apk";

    private HttpServer server;
    /**
     * Kept so tearDown can destroy the device activity even when a test fails midway.
     */
    private ActivityController<ActivitySettingDevice> device;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStore();
        // The dialog field is static and outlives a test; clearing it keeps dialogShown about this
        // test only.
        UpdateChecker.currentDialog = null;
    }

    @After
    public void tearDown() {
        // Stops the server at once, without a delay.
        if (server != null) server.stop(0);
        if (device != null) device.pause().stop().destroy(); // the warranty screen is one shared fragment
    }

    /** Starts the stand-in serving release versionCode (the app is 45) and points the app at it. */
    private void serve(int versionCode, int forced) throws Exception {
        Properties data = new Properties();
        // Against the app's own 45, a versionCode of 46 is an update and 45 is none.
        data.setProperty("version_code", "" + versionCode);
        data.setProperty("version_name", "4.6");
        data.setProperty("change_desc", "\u0631\u0641\u0639 \u0627\u0634\u06a9\u0627\u0644");
        data.setProperty("change_desc_en", "Bluetooth <b>fixes</b>");
        // 1 makes the update forced, so closing its dialog closes the screen.
        data.setProperty("forced_installation", "" + forced);
        data.setProperty("down_url", URL);
        // The codes the server holds, which the warranty check compares the home's code against.
        data.setProperty("warranty_codes", "W-1001,W-1002");
        // Port 0 lets the system pick a free port, which the next line reads back into baseUrl.
        server = StandInServer.start(0, data);
        HttpRequest.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Volley answers on its own threads and delivers on the main looper: wait up to 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds with 20 ms sleeps, about 10 seconds; each round first idles the main
        // looper so a response Volley has posted is delivered before the check.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("no answer in 10 s");
    }

    private static boolean dialogShown() {
        // Null until the checker has shown a dialog.
        return UpdateChecker.currentDialog != null && UpdateChecker.currentDialog.isShowing();
    }

    private static ActivitySettingGlobal checkUpdate() {
        ActivitySettingGlobal settings = Robolectric.buildActivity(ActivitySettingGlobal.class).setup().get();
        // Clicking the check-update card starts the same check a user starts.
        settings.findViewById(R.id.cardCheckUpdate).performClick();
        return settings;
    }

    private GuaranteeFragment warrantyScreen() {
        // The extra makes the device settings screen open straight on the warranty fragment in
        // frameSettingDevice.
        device = Robolectric.buildActivity(ActivitySettingDevice.class,
                new Intent().putExtra("EXTRA_GO_GUARANTEE", true)).setup();
        ShadowLooper.idleMainLooper();
        return (GuaranteeFragment) device.get().getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice);
    }

    private static void storeCode(String code) {
        // Stores the code on the open home, where the warranty screen reads it back as its code.
        AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, code, 10);
    }

    @Test
    public void updateFoundShowsTheChangesSavesTheFlagAndOpensTheLink() throws Exception {
        serve(46, 0);
        // With English chosen, the dialog shows change_desc_en rather than the other description.
        G.getPrefs().edit().putString("APP_LANG", "en").commit();
        ActivitySettingGlobal settings = checkUpdate();
        waitFor(UpdateTest::dialogShown);

        AlertDialog dialog = UpdateChecker.currentDialog;
        // The markup is rendered, so "Bluetooth <b>fixes</b>" reads as "Bluetooth fixes".
        assertEquals("Bluetooth fixes", ((TextView) dialog.findViewById(R.id.txtLastChange)).getText().toString());
        assertTrue(G.getPrefs().getBoolean("HAS_UPDATE", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.txtBadgeUpdate).getVisibility());

        // The positive button opens a chooser for the download link and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateShowsTheToastAndClearsTheFlag() throws Exception {
        serve(45, 0);
        // Preset to true so the test can see the check clear it.
        G.getPrefs().edit().putBoolean("HAS_UPDATE", true).commit();
        ActivitySettingGlobal settings = checkUpdate();
        String toast = settings.getString(R.string.toast_for_not_has_update);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(G.getPrefs().getBoolean("HAS_UPDATE", true));
        assertFalse(dialogShown());
        // With no update the global settings badge stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.txtBadgeUpdate).getVisibility());
    }

    @Test
    public void closingAForcedUpdateClosesTheAppAndOfflineItsReminderOpensTheSavedLink() throws Exception {
        serve(46, 1);
        ActivitySettingGlobal settings = checkUpdate();
        waitFor(UpdateTest::dialogShown);
        // The negative button of a forced update finishes the screen it was shown on.
        UpdateChecker.currentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());

        // Offline, the homes list's background check shows the reminder from the saved flags.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityManageHome homes = Robolectric.buildActivity(ActivityManageHome.class).setup().get();
        // Starts the service with the very intent the homes list started.
        Robolectric.buildService(ServiceCheckUpdate.class, shadowOf(homes).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Cleared so the next started activity is the one the reminder's button opens.
        shadowOf(homes).clearNextStartedActivities();
        UpdateChecker.currentDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(homes).getNextStartedActivity();
        // The link comes from what the earlier online check saved, since no network is active.
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void noNetworkShowsTheAlertAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The queue is left null; it staying null below shows that no request was built.
        AppUtils.requestQueue = null; // a request needs the queue
        ActivitySettingGlobal settings = checkUpdate();
        ShadowLooper.idleMainLooper();
        // Offline, the check shows the network alert instead of sending.
        assertEquals(settings.getString(R.string.alert_network_conn), ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.requestQueue);
    }

    @Test
    public void homesListChecksInTheBackgroundAndTheNetworkReceiverChecksAgain() throws Exception {
        serve(46, 0);
        ActivityManageHome homes = Robolectric.buildActivity(ActivityManageHome.class).setup().get();
        // Creating the homes list starts ServiceCheckUpdate.
        Intent start = shadowOf(homes).getNextStartedService();
        assertEquals(ServiceCheckUpdate.class.getName(), start.getComponent().getClassName());
        ServiceCheckUpdate service = Robolectric.buildService(ServiceCheckUpdate.class, start).create().startCommand(0, 1).get();
        waitFor(UpdateTest::dialogShown); // the update_message broadcast reached the homes list
        ShadowLooper.idleMainLooper();

        assertTrue(G.getPrefs().getBoolean("HAS_UPDATE", false));
        Notification note = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(203);
        assertEquals(service.getString(R.string.title_dialog_update_app), note.extras.getString(Notification.EXTRA_TITLE));
        // The service also posts a notification with the update title and version_name as its
        // text.
        assertEquals("4.6", note.extras.getString(Notification.EXTRA_TEXT));
        Drawable icon = homes.toolbar.getMenu().findItem(R.id.menu_setting_app).getIcon();
        Drawable badge = ((LayerDrawable) icon).findDrawableByLayerId(R.id.ic_badge);
        // The settings menu icon is a layer drawable whose badge layer must be a visible
        // BadgeDrawable.
        assertTrue(badge instanceof BadgeDrawable && ((BadgeDrawable) badge).visible);

        // A connectivity change reaches the homes list's receiver, which starts the check service
        // again with ACTION_START_SERVICE.
        homes.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(homes).getNextStartedService();
        assertEquals(ServiceCheckUpdate.class.getName(), again.getComponent().getClassName());
        assertEquals("ACTION_START_SERVICE", again.getAction());
    }

    @Test
    public void updateAnswersWithAnErrorOrAMissingKeyShowTheReceiveAlert() throws Exception {
        ActivitySettingGlobal settings = Robolectric.buildActivity(ActivitySettingGlobal.class).setup().get();
        // Feeds answers straight to the handler, with no server or network involved.
        UpdateChecker checker = new UpdateChecker(settings);
        boolean[] told = new boolean[1];
        // The listener records that it was told of no update and no info.
        checker.listener = (info, hasUpdate) -> told[0] = info == null && !hasUpdate;
        String alert = settings.getString(R.string.alert_recive_info);
        // One body sets error though has_update is 1; the other lacks has_update. Each must show
        // the receive alert and tell the listener of no update.
        for (String body : new String[]{"{\"result\":{\"error\":1,\"has_update\":1}}", "{\"result\":{\"error\":0}}"}) {
            // Both are reset for each body, so every pass asserts on its own toast and callback.
            ShadowToast.reset();
            told[0] = false;
            new UpdateResponseHandler(checker).onResponse(body);
            ShadowLooper.idleMainLooper();
            assertEquals(body, alert, ShadowToast.getTextOfLatestToast());
            assertTrue(body, told[0]);
        }
        // Neither answer sets the update flag or shows a dialog.
        assertFalse(G.getPrefs().getBoolean("HAS_UPDATE", false));
        assertFalse(dialogShown());
    }

    @Test
    public void warrantyRequestSendsImMarksTheHomeAndTheReplyShowsTheCode() {
        TestSupport.addHome("2", true);
        GuaranteeFragment screen = warrantyScreen();
        // Before any request the enable layout shows and the wait text is hidden.
        assertEquals(View.VISIBLE, screen.enableLayout.getVisibility());
        assertEquals(View.GONE, screen.txtWait.getVisibility());

        // The send button texts "<IM>" to the panel, marks the home selected and shows the wait
        // text.
        screen.requireView().findViewById(R.id.btnSendEnGurantee).performClick();
        assertEquals(PANEL, TestSupport.lastSms().getDestinationAddress());
        assertEquals("<IM>", TestSupport.lastSms().getText());
        assertTrue(RealmManager.getItem(G.openHomeId).getSelected());
        assertEquals(View.VISIBLE, screen.txtWait.getVisibility());

        // The panel's reply is stored on the home as altLink and shown in the code field, and the
        // send layout replaces the enable layout.
        TestSupport.receiveSms(PANEL, "W-1001");
        assertEquals("W-1001", RealmManager.getItem(G.openHomeId).getAltLink());
        assertEquals("W-1001", screen.codeEdit.getText().toString());
        assertEquals(View.VISIBLE, screen.sendLayout.getVisibility());
        assertEquals(View.GONE, screen.enableLayout.getVisibility());
    }

    @Test
    public void warrantyCheckSendsImZeroForAHeldCodeAndImOneOtherwise() throws Exception {
        serve(45, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSupport.addHome("2", true);
        // A home that already holds a code opens on the send layout.
        storeCode("W-1001");
        GuaranteeFragment screen = warrantyScreen();
        assertEquals("W-1001", screen.codeEdit.getText().toString());
        assertEquals(View.VISIBLE, screen.sendLayout.getVisibility());
        assertEquals(View.GONE, screen.txtEnableWarranty.getVisibility());

        screen.sendCodeButton.performClick(); // asks the network permissions first, then checks
        // The click first requests the network permissions; granting them lets the check proceed,
        // and no contact picker is opened.
        assertNotNull(StartTest.answerPermissions(device.get(), true));
        assertNull("no contact picker", shadowOf(device.get()).getNextStartedActivity());
        // The SMS goes out only after the server has answered, so the test waits for it.
        waitFor(() -> TestSupport.lastSms() != null);
        assertEquals(PANEL, TestSupport.lastSms().getDestinationAddress());
        // W-1001 is among the server's warranty_codes, so the panel gets "<im:0>".
        assertEquals("<im:0>", TestSupport.lastSms().getText());

        device.pause().stop().destroy(); // back, then another home's warranty screen: its own code shows
        TestSupport.addHome("2", true);
        storeCode("W-9999");
        // Cleared so waitFor below waits for this check's SMS, not the earlier one.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        screen = warrantyScreen();
        assertEquals("W-9999", screen.codeEdit.getText().toString());
        // The permissions were granted above, so this click checks at once.
        screen.sendCodeButton.performClick();
        waitFor(() -> TestSupport.lastSms() != null);
        // W-9999 is not among the server's codes, so the panel gets "<im:1>".
        assertEquals("<im:1>", TestSupport.lastSms().getText());

        RealmManager.getItem(G.openHomeId).visible = true; // warranty registered
        // Once the home is marked registered, the refreshed screen hides the send layout and shows
        // the registered text.
        screen.refreshView();
        assertEquals(View.GONE, screen.sendLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.txtEnableWarranty.getVisibility());
    }

    @Test
    public void warrantyServerErrorAndNoNetworkShowTheirAlerts() throws Exception {
        serve(45, 0);
        // The extra path makes the server answer 404, so the check fails.
        HttpRequest.baseUrl += "missing/"; // the stand-in answers 404
        // Both permissions are granted up front, so no permission request stands between the click
        // and the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET);
        TestSupport.addHome("2", true);
        storeCode("W-1001");
        GuaranteeFragment screen = warrantyScreen();
        String error = screen.getString(R.string.alert_recive_info);
        screen.sendCodeButton.performClick();
        // A server error shows the receive alert and sends no SMS.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestSupport.lastSms());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the alert is shown straight from the click, so no wait is needed, and nothing
        // is sent.
        screen.sendCodeButton.performClick();
        assertEquals(screen.getString(R.string.alert_network_conn), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.lastSms());
    }
}
