/*
 * Covers the device-settings hub and the screens that manage the panel's numbers: adding and
 * removing users and alert recipients, switching calls per user, and the alarm alert. Tests open a
 * screen from its hub card, tick boxes, type numbers and tap send. They then check the SMS
 * recorded for PANEL and the number slots tagA to tagI on the saved home. A number of the wrong
 * length or in non-ASCII digits, or one meant for a taken slot, gets a toast and no SMS. A stub
 * contacts provider supplies the row the contact picker's result is read from.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.controller.ActivitySettingDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.data.Item;
import navigation.FragmentId;

/** Device settings, first part: the hub, users, recipients, call users, alarm alert, from ActivitySettingDevice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * The number every command SMS is expected to go to for the saved home.
     */
    static final String PANEL = "+989121234567";

    /** The hub's cards, in FragmentId's order. */
    static final int[] CARDS = {R.id.cardCreateNewUser, R.id.cardEnDsAlert, R.id.cardGuarantee,
            R.id.cardCreateRecipientAlert, R.id.cardEnDsRecipientAlert, R.id.cardEnDs24h, R.id.cardEnDsBluetooth,
            R.id.cardEnDsZoons, R.id.cardSetCallTime, R.id.cardChangeStateAlarm, R.id.cardChangeInfoZone,
            R.id.cardEnDsUsers, R.id.cardEnDsCallUsers, R.id.cardEnDsDingDang, R.id.cardEnDsEconomicState,
            R.id.cardEnDsPersianLang, R.id.cardEnDsFactory, R.id.cardEnDsSecoureMe, R.id.cardRecordSound,
            R.id.cardEnDsJammer};

    private ActivityController<ActivitySettingDevice> controller;
    private ActivitySettingDevice activity;
    private Item home;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStore();
        home = TestSupport.addHome("2", true);
        controller = Robolectric.buildActivity(ActivitySettingDevice.class).setup();
        activity = controller.get();
    }

    /** The screens are single shared fragments: the activity must let go of them. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Null while the hub itself is showing, as after back.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice);
    }

    /** Taps a hub card; returns the screen it opened. */
    private View open(int card) {
        activity.findViewById(card).performClick();
        ShadowLooper.idleMainLooper();
        return shown().requireView();
    }

    private void back() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private static CheckBox box(View screen, int id) {
        return screen.findViewById(id);
    }

    /** Ticks a box, optionally types a number, taps send. */
    private static void send(View screen, int boxId, int editId, String number, int sendId) {
        box(screen, boxId).setChecked(true);
        // editId 0 means the screen has no number field, as on the remove and on/off screens.
        if (editId != 0) {
            ((EditText) screen.findViewById(editId)).setText(number);
        }
        screen.findViewById(sendId).performClick();
    }

    /** The last SMS went to the panel with this text; the send button is off and its box cleared again. */
    private static void assertSent(String sms, View screen, int boxId, int sendId) {
        // lastSms gives only the latest message; it is null if none was sent since the shadow
        // SmsManager was cleared.
        assertEquals(PANEL, TestSupport.lastSms().getDestinationAddress());
        assertEquals(sms, TestSupport.lastSms().getText());
        assertFalse(screen.findViewById(sendId).isEnabled());
        assertFalse(box(screen, boxId).isChecked());
    }

    /**
     * Finds ids by name so the loops can build chkUser_1 to chkUser_4 and the like. getIdentifier
     * gives 0 for an unknown name, and the lookup of that view then returns null.
     */
    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.talvitia.multivision45");
    }

    @Test
    public void hubOpensEachScreenWithItsTitleAndBackClosesItThenTheActivity() {
        FragmentId[] screens = FragmentId.values();
        // The enum must have exactly as many screens as CARDS has cards.
        assertEquals(20, screens.length);
        for (int i = 0; i < CARDS.length; i++) {
            open(CARDS[i]);
            // Each screen is a single fragment instance held by FragmentId, so identity is checked
            // with assertSame.
            assertSame(screens[i].name(), screens[i].fragment, shown());
            CharSequence title = ((Toolbar) shown().requireView().findViewById(R.id.toolbar)).getTitle();
            // While a screen is shown, the activity's toolbar takes that screen's title; after
            // back it shows the hub's title again.
            assertEquals(screens[i].name(), title, activity.toolbar.getTitle());
            back();
            assertNull(shown());
            assertEquals(activity.getString(R.string.toolbar_setting_device), activity.toolbar.getTitle());
        }
        // Back on the bare hub finishes the activity.
        back();
        assertTrue(activity.isFinishing());

        // With this extra, the activity opens straight on the guarantee screen.
        ActivityController<ActivitySettingDevice> warranty = Robolectric.buildActivity(ActivitySettingDevice.class,
                new Intent().putExtra("EXTRA_GO_GUARANTEE", true)).setup();
        ShadowLooper.idleMainLooper();
        assertSame(FragmentId.FRAGMENT_GUARANTEE.fragment,
                warranty.get().getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice));
        // Destroyed here because tearDown only ends the activity held in controller.
        warranty.pause().stop().destroy();
    }

    @Test
    public void addUserSendsTheNumberAndStoresItInItsSlot() {
        View screen = open(R.id.cardCreateNewUser);
        // The prefix grows with the slot: user n gets n + 1 d's.
        String[] prefixes = {"<dd>", "<ddd>", "<dddd>", "<ddddd>"};
        for (int n = 1; n <= 4; n++) {
            // "0912123456" + n makes an 11-digit number; for n = 3 that is 09121234563. The SMS
            // carries +989121234563 (the leading 0 becomes +98), while the slot keeps the number
            // as typed.
            send(screen, id("chkUser_" + n), id("edtUser_" + n), "0912123456" + n, id("btnSendUser_" + n));
            assertSent(prefixes[n - 1] + "[+98912123456" + n + "]", screen, id("chkUser_" + n), id("btnSendUser_" + n));
        }
        assertEquals("09121234561", home.tagA);
        assertEquals("09121234562", home.tagB);
        assertEquals("09121234563", home.tagC);
        assertEquals("09121234564", home.tagD);

        back();
        // Reopening the screen fills each field from its stored slot.
        screen = open(R.id.cardCreateNewUser);
        assertEquals("09121234563", ((EditText) screen.findViewById(R.id.edtUser_3)).getText().toString());

        // Cleared so the null check below concerns only this attempt.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Slot 1 is already taken, so the new number gets a toast, no SMS is sent, and tagA keeps
        // its old value.
        send(screen, R.id.chkUser_1, R.id.edtUser_1, "09121111111", R.id.btnSendUser_1);
        assertEquals(activity.getString(R.string.change_user_registered), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.lastSms());
        assertEquals("09121234561", home.tagA);
    }

    @Test
    public void numberChecksRefuseWrongLengthAndNonAsciiDigitsAndSendNothing() {
        // Each pair holds a wrong input and the name of the toast string it should bring up. The
        // first is 10 digits, one short; the second is 11 digits written in non-ASCII characters.
        String[][] refused = {{"0912123456", "toast_error_input_number"}, {"۰۹۱۲۱۲۳۴۵۶۷", "toast_error_input_number_lang"}};
        View screen = open(R.id.cardCreateNewUser);
        for (String[] wrong : refused) {
            send(screen, R.id.chkUser_2, R.id.edtUser_2, wrong[0], R.id.btnSendUser_2);
            // The toast string is looked up by name at run time.
            assertEquals(wrong[0], activity.getString(activity.getResources().getIdentifier(wrong[1], "string",
                    activity.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
        back();
        screen = open(R.id.cardCreateRecipientAlert);
        for (String[] wrong : refused) {
            send(screen, R.id.chkRecipient_2, R.id.edtRecipient_2, wrong[0], R.id.btnSendRecipient_2);
            assertEquals(wrong[0], activity.getString(activity.getResources().getIdentifier(wrong[1], "string",
                    activity.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
        // Neither screen sent an SMS or filled the slot it was given.
        assertNull(TestSupport.lastSms());
        assertNull(home.tagB);
        assertNull(home.tagF);
    }

    @Test
    public void contactPickFillsTheUsersFieldAfterAskingReadContacts() {
        // Columns: contact id, has-phone flag, display name, and data1 holding the number.
        MatrixCursor contact = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name", "data1"});
        // The field is expected to show 09127654321, with the spaces removed and +98 turned into a
        // leading 0.
        contact.addRow(new Object[]{"7", "1", "Ali", "+98 912 765 4321"});
        // Registers the stub under the contacts authority, so the app's queries for the picked
        // contact reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ContactsProvider.rows = contact;

        View screen = open(R.id.cardCreateNewUser);
        screen.findViewById(R.id.imgUser_3).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, StartTest.answerPermissions(activity, true)
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // A second of looper time lets the picked contact be read and the field filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("09127654321", ((EditText) screen.findViewById(R.id.edtUser_3)).getText().toString());
    }

    /** The phone's contacts, as the picker's result is read back. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static so the test can set it before the app queries. Every query returns this same
         * cursor, whatever the uri.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Rewinds before the first row, so each query starts reading from the top even though
            // the cursor is shared.
            rows.moveToPosition(-1);
            return rows;
        }
        /**
         * Type lookup and writes are not used by these tests; they do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void removeUserSendsItsCodeAndClearsTheSlot() {
        // The chained assignment fills all four user slots with one number.
        home.tagA = home.tagB = home.tagC = home.tagD = "09121234567";
        View screen = open(R.id.cardEnDsUsers);
        for (int n = 1; n <= 4; n++) {
            send(screen, id("chkUser_" + n), 0, null, id("btnSendUser_" + n));
            // "ddd".substring(0, n - 1) adds n - 1 more d's: user 1 sends <dddddd>, user 4 sends
            // <ddddddddd>.
            assertSent("<dddddd" + "ddd".substring(0, n - 1) + ">", screen, id("chkUser_" + n), id("btnSendUser_" + n));
        }
        assertNull(home.tagA);
        assertNull(home.tagB);
        assertNull(home.tagC);
        assertNull(home.tagD);
    }

    @Test
    public void callUserOnOffBoxesExcludeEachOtherAndSendTheirCodes() {
        View screen = open(R.id.cardEnDsCallUsers);
        for (int n = 1; n <= 4; n++) {
            CheckBox on = box(screen, id("chkEnUser_" + n));
            CheckBox off = box(screen, id("chkDsUser_" + n));
            View send = screen.findViewById(id("btnSendUser_" + n));
            assertFalse(send.isEnabled());
            on.setChecked(true);
            off.setChecked(true);
            assertFalse(on.isChecked());
            on.setChecked(true);
            assertFalse(off.isChecked());
            assertTrue(send.isEnabled());
            send.performClick();
            // The on code for user n is n + 2, so user 1 sends <3>. The off code repeats it: <33>.
            assertSent("<" + (n + 2) + ">", screen, id("chkEnUser_" + n), id("btnSendUser_" + n));
            send(screen, id("chkDsUser_" + n), 0, null, id("btnSendUser_" + n));
            assertSent("<" + (n + 2) + (n + 2) + ">", screen, id("chkDsUser_" + n), id("btnSendUser_" + n));
        }
    }

    @Test
    public void addRecipientSendsTheNumberAndStoresItUnlessTheSlotIsTaken() {
        View screen = open(R.id.cardCreateRecipientAlert);
        // Slots 1 to 4 use 6 to 9; slot 5 uses 1.
        String[] prefixes = {"<6d>", "<7d>", "<8d>", "<9d>", "<1d>"};
        for (int n = 1; n <= 5; n++) {
            // For example, n = 2 types 09351112232, which is sent as +989351112232 and stored in
            // tagF.
            send(screen, id("chkRecipient_" + n), id("edtRecipient_" + n), "0935111223" + n, id("btnSendRecipient_" + n));
            assertSent(prefixes[n - 1] + "[+98935111223" + n + "]", screen, id("chkRecipient_" + n),
                    id("btnSendRecipient_" + n));
        }
        assertEquals("09351112231", home.tagE);
        assertEquals("09351112232", home.tagF);
        assertEquals("09351112233", home.tagG);
        assertEquals("09351112234", home.tagH);
        assertEquals("09351112235", home.tagI);

        // Cleared so the null check below concerns only this attempt.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Slot 5 is already taken, so this number is refused with a toast and no SMS.
        send(screen, R.id.chkRecipient_5, R.id.edtRecipient_5, "09350000000", R.id.btnSendRecipient_5);
        assertEquals(activity.getString(R.string.change_reciepent_registered), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.lastSms());
    }

    @Test
    public void removeRecipientSendsItsCodeAndClearsTheSlot() {
        home.tagE = home.tagF = home.tagG = home.tagH = home.tagI = "09351112233";
        View screen = open(R.id.cardEnDsRecipientAlert);
        for (int n = 1; n <= 5; n++) {
            send(screen, id("chkRecipient_" + n), 0, null, id("btnSendRecipient_" + n));
            // Recipient n sends n D's: recipient 1 sends <D>, recipient 5 sends <DDDDD>.
            assertSent("<" + "DDDDD".substring(0, n) + ">", screen, id("chkRecipient_" + n), id("btnSendRecipient_" + n));
        }
        assertNull(home.tagE);
        assertNull(home.tagF);
        assertNull(home.tagG);
        assertNull(home.tagH);
        assertNull(home.tagI);
    }

    @Test
    public void alarmAlertOnOffSendsAAndAA() {
        View screen = open(R.id.cardEnDsAlert);
        // Each box is sent on its own, and assertSent checks that the screen reset between the two
        // sends.
        send(screen, R.id.chkEnAlert, 0, null, R.id.btnSendAlert);
        assertSent("<A>", screen, R.id.chkEnAlert, R.id.btnSendAlert);
        send(screen, R.id.chkDsAlert, 0, null, R.id.btnSendAlert);
        assertSent("<AA>", screen, R.id.chkDsAlert, R.id.btnSendAlert);
    }
}
