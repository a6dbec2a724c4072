/*
 * Drives the home control screen under Robolectric and checks, for a stored home, what each
 * control sends by SMS, what it writes back to the store, and which icons, badges, dialogs and
 * screens follow. Each test empties the store, adds its homes through TestSupport, and builds the
 * screen with open(), which also drains the main looper so that posted work has already run.
 * sent() reads back the last message and checks that it went to NUMBER. started() skips permission
 * requests so that assertions see only the screen's own navigation. Inbox is registered as the SMS
 * inbox provider for the unread-reply test.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.Menu;
import android.view.View;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivitySettingApp;
import com.talvitia.multivision45.controller.ActivitySettingDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.Item;
import app.data.RealmManager;
import app.settings2.TimerFragment;

/** The home control screen (ActivityHome), with an SMS home open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * sent() asserts that every message checked through it went to this number.
     */
    static final String NUMBER = "+989121234567";

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty store, so homes added by earlier tests cannot leak in.
        TestSupport.clearStore();
    }

    static ActivityHome open() {
        // setup() carries the activity through create, start and resume, so the screen has read
        // the open home before the test touches it.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Runs the work the screen posted to the main looper during setup; views filled in by
        // posted tasks would otherwise still show their layout defaults.
        ShadowLooper.idleMainLooper();
        return home;
    }

    static String sent() {
        // Fails if the last message went anywhere other than NUMBER, so each call both checks the
        // address and yields the body.
        assertEquals(NUMBER, TestSupport.lastSms().getDestinationAddress());
        return TestSupport.lastSms().getText();
    }

    static int icon(android.widget.ImageView view) {
        // Uses the resource id Robolectric recorded when the drawable was created, so icons
        // compare as plain R.drawable ints.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The next started activity that is not a permission request, or null. */
    static Intent started(ActivityHome home) {
        // Pops started intents in order until one is not a runtime permission request; skipped
        // intents are consumed, so a later call sees only later starts.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                return i;
            }
        }
        // Reached once the queue of started intents is empty.
        return null;
    }

    @Test
    public void eachControlSendsItsCommandBySms() {
        // Link "2" is the SMS link, as the Bluetooth test below shows by contrast.
        Item item = TestSupport.addHome("2", true);
        ActivityHome home = open();

        // Each tap must send exactly this text; sent() also pins the destination on every step.
        home.layoutLock.performClick();
        assertEquals("<1>", sent());
        home.layoutUnlock.performClick();
        assertEquals("<11>", sent());
        // Lamp 1 toggles: the first tap sends <9>, stores expanded as true and shows the on icon;
        // the second tap sends <99> and turns both back.
        home.layoutLamp_1.performClick();
        assertEquals("<9>", sent());
        assertTrue(RealmManager.getItem(item.itemId).expanded);
        assertEquals(R.drawable.ic_lamp_on, icon(home.imgLamp_1));
        home.layoutLamp_1.performClick();
        assertEquals("<99>", sent());
        assertFalse(RealmManager.getItem(item.itemId).expanded);
        assertEquals(R.drawable.ic_lamp_off, icon(home.imgLamp_1));
        // Lamp 2 toggles the same way on the hidden field: <0> sets it and <00> clears it.
        home.layoutLamp_2.performClick();
        assertEquals("<0>", sent());
        assertTrue(RealmManager.getItem(item.itemId).hidden);
        home.layoutLamp_2.performClick();
        assertEquals("<00>", sent());
        assertFalse(RealmManager.getItem(item.itemId).hidden);
        home.layoutMoment1.performClick();
        assertEquals("<7>", sent());
        home.layoutMoment2.performClick();
        assertEquals("<8>", sent());
        // The second door close sends the same text as lamp 2's off, and the door sends <9> like
        // the first lamp tap; the test pins these exact pairings.
        home.layoutCloseDoor2.performClick();
        assertEquals("<00>", sent());
        home.layoutDoor.performClick();
        assertEquals("<9>", sent());
    }

    @Test
    public void statusGoesBySmsEvenWhenTheHomeUsesBluetooth() {
        // Link "1" selects Bluetooth, per the test name.
        TestSupport.addHome("1", true);
        ActivityHome home = open();

        home.layoutLock.performClick();
        // With Bluetooth chosen, the lock control must not reach the SMS path at all.
        assertNull("a control of a Bluetooth home sends no SMS", TestSupport.lastSms());
        // The device state check still goes out by SMS despite the Bluetooth link.
        home.btnCheckDeviceState.performClick();
        assertEquals("<S>", sent());
    }

    /** The phone's SMS inbox: rows of address and read; a query's "col = ?" / "col = value" terms joined by AND. */
    public static class Inbox extends ContentProvider {
        /**
         * Rows are kept in insertion order and filtered afresh on each query, so rows inserted
         * between two opens show up on the second open.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the ContentValues object itself; inbox() builds a new one for each row, so
            // rows share no state.
            rows.add(values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Returns only address and read, whatever columns were asked for; the projection and
            // sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "read"});
            for (ContentValues row : rows) {
                boolean match = true;
                int arg = 0;
                // Terms must be separated by exactly " AND " and " = ". For example, "address = ?
                // AND read = 0" with args {NUMBER} matches a row (NUMBER, 0) but not (NUMBER, 1).
                for (String term : where.split(" AND ")) {
                    String[] pair = term.split(" = ");
                    // Each "?" takes the next selection arg in order, and values compare as
                    // strings, so a literal such as 0 must match the way getAsString renders the
                    // stored int.
                    match &= (pair[1].equals("?") ? args[arg++] : pair[1]).equals(row.getAsString(pair[0]));
                }
                if (match) cursor.addRow(new Object[]{row.get("address"), row.get("read")});
            }
            return cursor;
        }
    }

    static void inbox(String address, int read) {
        ContentValues row = new ContentValues();
        row.put("address", address);
        row.put("read", read);
        // Inserting through the application's ContentResolver puts the row in whichever provider
        // is registered for the inbox authority.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, row);
    }

    @Test
    public void unreadReplyShowsBadgeAndSnackbarThatOpenTheSmsApp() {
        // Inbox must be registered under the inbox authority before the screen's query runs.
        Robolectric.setupContentProvider(Inbox.class, Telephony.Sms.Inbox.CONTENT_URI.getAuthority());
        // Grants READ_SMS so the screen is allowed to read the inbox.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_SMS");
        TestSupport.addHome("2", true);
        inbox(NUMBER, 1);
        inbox("+989120000000", 0);
        // A read message from the home's number and an unread one from another number must both
        // leave the badge hidden.
        assertEquals("only read ones, or others'", View.GONE, open().txtBadgeSms.getVisibility());

        // An unread message from the home's number shows the badge the next time the screen opens.
        inbox(NUMBER, 0);
        ActivityHome home = open();
        assertEquals(View.VISIBLE, home.txtBadgeSms.getVisibility());
        // No app can view SMS yet, so the tap shows the error toast instead of starting anything.
        home.layoutGetSms.performClick();
        assertEquals(home.getString(R.string.toast_error_open_sms_app), ShadowToast.getTextOfLatestToast());

        // Registers an app that resolves the SMS view intent, so the snackbar action can now start
        // it.
        Intent view = new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms");
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new android.content.pm.ActivityInfo();
        smsApp.activityInfo.packageName = "sms.app";
        smsApp.activityInfo.name = "sms.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, smsApp);
        // The snackbar's action button is found by Material's id, and its text must be the unread
        // message label.
        View action = home.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(home.getString(R.string.btn_unread_message), ((android.widget.TextView) action).getText().toString());
        action.performClick();
        Intent opened = started(home);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started view intent carries the home's number in the address extra.
        assertEquals(NUMBER, opened.getStringExtra("address"));
    }

    @Test
    public void transportChoiceIsStoredAndMarkedAndNoLinkMeansSms() {
        // A home with no link stored.
        Item item = TestSupport.addHome(null, true);
        // Bluetooth permissions are granted so that choosing Bluetooth does not turn into a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        ActivityHome home = open();
        // Opening the screen stores "2" in place of the missing link, so no link means SMS.
        assertEquals("2", RealmManager.getItem(item.itemId).link);

        // Choosing Bluetooth stores "1" and checks only the Bluetooth box; choosing SMS reverses
        // both.
        home.layoutEnableBlue.performClick();
        assertEquals("1", RealmManager.getItem(item.itemId).link);
        assertTrue(home.blueCheckBox.isChecked());
        assertFalse(home.smsCheckBox.isChecked());

        home.layoutEnableSms.performClick();
        assertEquals("2", RealmManager.getItem(item.itemId).link);
        assertTrue(home.smsCheckBox.isChecked());
        assertFalse(home.blueCheckBox.isChecked());
    }

    @Test
    public void warrantyReminderShowsAfterTwoSecondsAndLeadsToTheWarrantyScreen() {
        TestSupport.addHome("2", true);
        ActivityHome home = open();
        // assertNotEquals accepts both GONE and INVISIBLE right after opening.
        assertNotEquals(View.VISIBLE, home.layoutGuaranteeAlert.getVisibility());
        // Two seconds of main looper time run the delayed post that shows the reminder.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.layoutGuaranteeAlert.getVisibility());

        // Closing hides the reminder within a second and starts no screen.
        home.imgCloseAlert.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.layoutGuaranteeAlert.getVisibility());
        assertNull(started(home));

        // The reminder's button opens device settings with EXTRA_GO_GUARANTEE set to true.
        home.btnGoGuarantee.performClick();
        Intent next = started(home);
        assertEquals(ActivitySettingDevice.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_GO_GUARANTEE", false));

        // With a home whose visible field is set, the reminder does not appear even after three
        // seconds.
        TestSupport.addHome("2", true).visible = true; // warranty registered
        home = open();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.layoutGuaranteeAlert.getVisibility());
    }

    @Test
    public void menusOpenTheirScreensAndTimersOpenInTheFrame() {
        TestSupport.addHome("2", true);
        ActivityHome home = open();
        // This menu belongs to the first screen; the non-admin check further down reads the menu
        // of a newly opened screen.
        Menu menu = home.toolbar.getMenu();

        assertTrue(menu.findItem(R.id.menu_setting_device).isVisible());
        // These two items use action views, so the test clicks the button inside each rather than
        // performing the menu action.
        menu.findItem(R.id.menu_setting_device).getActionView().findViewById(R.id.fab_device_settings).performClick();
        assertEquals(ActivitySettingDevice.class.getName(), started(home).getComponent().getClassName());
        menu.findItem(R.id.menu_setting_app).getActionView().findViewById(R.id.fab_device_app).performClick();
        assertEquals(ActivitySettingApp.class.getName(), started(home).getComponent().getClassName());
        // Paired devices opens the system Bluetooth settings, and change state shows a dialog.
        menu.performIdentifierAction(R.id.menu_setting_Paired, 0);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started(home).getAction());
        menu.performIdentifierAction(R.id.menu_setting_change_state, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The timer row puts TimerFragment into frameHome; back removes it rather than finishing
        // the screen.
        home.layoutTimer.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameHome) instanceof TimerFragment);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frameHome));
        assertFalse(home.isFinishing());

        // A home added with false as its second argument hides device settings and the timer row,
        // which the assertion labels admin only.
        TestSupport.addHome("2", false);
        home = open();
        assertFalse("admin only", home.toolbar.getMenu().findItem(R.id.menu_setting_device).isVisible());
        assertEquals(View.GONE, home.layoutTimer.getVisibility());
    }

    @Test
    public void buttonsShowTheStoredKeyNamesOrTheDefaults() {
        // nameEn and subtitle name the first lamp and first moment keys; summary is set to empty,
        // and both second-key labels still show their default strings.
        Item item = TestSupport.addHome("2", true);
        item.nameEn = "Garden";
        item.subtitle = "Gate";
        item.summary = "";
        ActivityHome home = open();

        assertEquals("Garden", home.txtOnOff_1.getText().toString());
        assertEquals(home.getString(R.string.lamp_2), home.txtOnOff_2.getText().toString());
        assertEquals("Gate", home.txtOuMoment_1.getText().toString());
        assertEquals(home.getString(R.string.door_moment_2), home.txtOuMoment_2.getText().toString());
    }

    @Test
    public void noHomeOpenFinishes() {
        TestSupport.addHome("2", true);
        // With no open home id (-1), the screen finishes at once even though a home is stored.
        G.openHomeId = -1;
        assertTrue(open().isFinishing());
    }
}
