/*
 * Robolectric tests that drive the global settings screen, the per-app settings screen, the lock
 * screen and the homes list through real clicks and dialogs. After each action they check the
 * saved preferences, the configuration applied to the recreated activity, or the names stored
 * through RealmManager. Helpers open a settings card and return the fragment placed in
 * frameSettingApp, fill and confirm the password dialog, and fake a phone whose biometric prompt
 * accepts the finger. Each test starts from TestSupport.clearStore() and reads preferences from
 * G.getPrefs(). The main looper is idled after every click so that posted recreations, fragment
 * transactions and dismissals finish before anything is asserted.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityInputPass;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivitySettingApp;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import app.data.Item;
import app.data.RealmManager;
import app.settings.KeyNameFragment;
import app.settings.PassConfirmListener;
import app.settings.SetPassFragment;
import app.settings.SupportFragment;
import app.update.ButtonMode;
import app.update.ZoomLevel;

/** Global and app settings, and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by global() and by the homes-list test, then read by choose(), so one of them must run
     * before choose(). The controller is kept instead of the activity because tests expect get()
     * to return the new instance after a recreation, as the homes-list test checks with
     * homes.get() != first.
     */
    private ActivityController<ActivitySettingGlobal> global;
    /**
     * Read by the assertions and written by savePassword().
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Several tests assert that keys are absent, such as INPUT_PASS after a failed entry, so
        // each test relies on starting from this cleared state.
        TestSupport.clearStore();
        prefs = G.getPrefs();
    }

    /**
     * Resolved against the application's resources, so the expected error text is compared with
     * what the app set on the field.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private ActivitySettingGlobal global() {
        // setup() takes the activity through create, start and resume, so its cards and toolbar
        // exist before any click.
        global = Robolectric.buildActivity(ActivitySettingGlobal.class).setup();
        return global.get();
    }

    /** Taps the card and the dialog's entry; the screen is shown again: returns the new one. */
    private ActivitySettingGlobal choose(int card, int entry) {
        // The entry index is the row position in the list dialog the card opens. In the language
        // test, row 1 saves "en" and row 0 saves "fa".
        global.get().findViewById(card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, 0);
        // The choice recreates the screen through posted work, so the looper must be idled before
        // global.get() can return the recreated activity.
        ShadowLooper.idleMainLooper();
        return global.get();
    }

    /**
     * Returns whatever fragment occupies frameSettingApp after the card's transaction runs, or
     * null if none does. Both settings activities host that frame, so this works for either.
     */
    private static Fragment screen(FragmentActivity activity, int card) {
        activity.findViewById(card).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameSettingApp);
    }

    private SetPassFragment passScreen() {
        // Builds a fresh global settings activity each time and replaces the field, so the
        // password tests never share a screen.
        return (SetPassFragment) screen(global(), R.id.cardChangePass);
    }

    /** Types into the password dialog that is showing and taps OK; returns the dialog. */
    private static Dialog enter(String first, String second) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each error is cleared first, so a later assertion sees only the error from this attempt
        // and not a stale one left by an earlier enter() on the same dialog.
        for (EditText field : new EditText[]{dialog.findViewById(R.id.edtPass1), dialog.findViewById(R.id.edtPass2)}) {
            field.setError(null);
            // The second text is still set when edtPass2 is hidden, as in the remove dialogs,
            // where callers pass "".
            field.setText(field.getId() == R.id.edtPass1 ? first : second);
        }
        // Idling after OK lets the dialog dismiss and any fragment removal finish before callers
        // check isShowing() or the frame.
        dialog.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static CharSequence error(Dialog dialog, int field) {
        // Null when the field shows no error.
        return ((EditText) dialog.findViewById(field)).getError();
    }

    private void savePassword(String pass) {
        // Stores the same state the app writes after a successful set: the flag plus the hash from
        // hashPass, never the plain text. commit() writes synchronously, so an activity built
        // right afterwards reads it.
        prefs.edit().putBoolean("IS_SET_INPUT_PASS", true).putString("INPUT_PASS", PassConfirmListener.hashPass(pass)).commit();
    }

    /** The phone has a fingerprint sensor with a finger enrolled. */
    private static void fingerprintPhone() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Three layers are faked: the package manager feature, fingerprint hardware detection, and
        // BiometricManager reporting that authentication is possible.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class)))
                .setIsHardwareDetected(true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    }

    /** The phone's biometric prompt is showing; the finger is accepted; waits until done holds. */
    private static void touchSensor(BooleanSupplier done) throws InterruptedException {
        // Idling first lets the prompt requested by a click, or by the lock screen on its own,
        // actually appear before it is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull("prompt shown", ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // At most 250 rounds of 20 ms, roughly five seconds, before the final assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20); // the app's callback runs on its own executor, then on the main thread
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean passDialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The password dialog is recognised by containing edtPass1, which separates it from the
        // list dialogs and other dialogs that may be the latest one.
        return d != null && d.isShowing() && d.findViewById(R.id.edtPass1) != null;
    }

    @Test
    public void languageIsSavedAndTheScreensFollowIt() {
        global();
        // Row 1 is English, which must save the code and the flag and give the recreated screen a
        // left-to-right layout.
        ActivitySettingGlobal english = choose(R.id.cardChangeLang, 1);
        assertEquals("en", prefs.getString("APP_LANG", null));
        assertTrue(prefs.getBoolean("IS_SET_LANG", false));
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());

        // Row 0 switches back to Farsi, and the recreated screen must use a right-to-left layout.
        ActivitySettingGlobal farsi = choose(R.id.cardChangeLang, 0);
        assertEquals("fa", prefs.getString("APP_LANG", null));
        assertEquals("fa", farsi.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, farsi.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void textSizeChoicesSave1To3AndTheTextFollows() {
        global();
        float last = 0;
        // Rows 0, 1 and 2 save sizes 1, 2 and 3, for example row 1 gives APP_TEXT_SIZE 2. The font
        // scale must grow strictly with each row, and last starts at 0, so the first row only
        // needs a positive scale.
        for (int entry = 0; entry < 3; entry++) {
            ActivitySettingGlobal settings = choose(R.id.cardChangeSize, entry);
            assertEquals(entry + 1, prefs.getInt("APP_TEXT_SIZE", 0));
            float scale = settings.getResources().getConfiguration().fontScale;
            assertTrue("larger than the choice before", scale > last);
            last = scale;
        }
    }

    @Test
    public void themeChoicesAreSavedAndUsed() {
        global();
        // Array index equals the dialog row. The preference stores the style resource itself, and
        // callGetThemeResId confirms that the recreated activity applied it.
        int[] themes = {R.style.AppThemeBlue, R.style.AppThemeGreen, R.style.AppThemePink, R.style.AppThemeLight};
        // Going from the last row down to the first means each choice differs from the one just
        // made.
        for (int entry = 3; entry >= 0; entry--) {
            ActivitySettingGlobal settings = choose(R.id.cardChangeTheme, entry);
            assertEquals(themes[entry], prefs.getInt("APP_THEME", 0));
            assertEquals(themes[entry], (int) shadowOf(settings).callGetThemeResId());
        }
    }

    @Test
    public void setPasswordSavesItAndTheNextStartShowsTheLock() throws Exception {
        SetPassFragment screen = passScreen();
        // With no password saved, only the set card is offered and the change card is hidden.
        assertEquals(View.GONE, screen.cardChangePass.getVisibility());
        screen.cardSetPass.performClick();
        Dialog dialog = enter("1234", "1234");
        assertTrue(prefs.getBoolean("IS_SET_INPUT_PASS", false));
        assertNotEquals("kept hashed", "1234", prefs.getString("INPUT_PASS", null));
        assertTrue(PassConfirmListener.passMatches("1234", prefs.getString("INPUT_PASS", null)));
        assertFalse(dialog.isShowing());
        // A successful set closes both the dialog and the password screen, leaving the frame
        // empty.
        assertNull("screen closed", global.get().getSupportFragmentManager().findFragmentById(R.id.frameSettingApp));

        // The splash start is expected to route to the lock screen now that a password exists.
        assertEquals(ActivityInputPass.class.getName(), StartTest.startFromSplash().getComponent().getClassName());
    }

    @Test
    public void emptyShortOrUnequalPasswordsShowTheErrorAndSaveNothing() {
        passScreen().cardSetPass.performClick();
        // Each case is checked in turn on the same dialog: both empty, first too short, second too
        // short, then two valid but different values.
        Dialog dialog = enter("", "");
        assertEquals(text(R.string.input_error_null), error(dialog, R.id.edtPass1));
        assertEquals(text(R.string.input_error_null), error(dialog, R.id.edtPass2));
        enter("123", "1234");
        assertEquals(text(R.string.input_error_lenght_pass), error(dialog, R.id.edtPass1));
        enter("1234", "123");
        assertEquals(text(R.string.input_error_lenght_pass), error(dialog, R.id.edtPass2));
        enter("1234", "1235");
        assertEquals(text(R.string.input_error_not_equal), error(dialog, R.id.edtPass2));
        assertTrue(dialog.isShowing());
        // After four rejected attempts, neither the flag nor the hash may have been written.
        assertFalse(prefs.contains("IS_SET_INPUT_PASS"));
        assertFalse(prefs.contains("INPUT_PASS"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        savePassword("1234");
        SetPassFragment screen = passScreen();
        // With a password saved, the set card is hidden and the change card is shown instead.
        assertEquals(View.GONE, screen.cardSetPass.getVisibility());
        screen.cardChangePass.performClick();
        // In the change dialog the first field holds the old password. A wrong old one leaves the
        // stored hash unchanged.
        Dialog dialog = enter("9999", "5678");
        assertEquals(text(R.string.input_error_not_equal_old_pass), error(dialog, R.id.edtPass1));
        assertTrue(PassConfirmListener.passMatches("1234", prefs.getString("INPUT_PASS", null)));
        enter("1234", "5678");
        assertTrue(PassConfirmListener.passMatches("5678", prefs.getString("INPUT_PASS", null)));
        assertFalse(PassConfirmListener.passMatches("1234", prefs.getString("INPUT_PASS", null)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removePasswordWithTheRightOneClearsTheLock() {
        savePassword("1234");
        passScreen().cardRemovePass.performClick();
        // The remove dialog asks only for the current password, so the second field is hidden and
        // given "".
        Dialog dialog = enter("0000", "");
        assertEquals(View.GONE, dialog.findViewById(R.id.edtPass2).getVisibility());
        assertEquals(text(R.string.input_error_not_equal_old_pass), error(dialog, R.id.edtPass1));
        assertTrue(prefs.getBoolean("IS_SET_INPUT_PASS", false));
        enter("1234", "");
        // A default of true means this passes only when the flag is stored as false; a missing key
        // would fail it.
        assertFalse(prefs.getBoolean("IS_SET_INPUT_PASS", true));
        assertFalse(prefs.contains("INPUT_PASS"));
    }

    @Test
    public void lockScreenOpensTheHomesListOnlyForTheSavedPassword() {
        savePassword("1234");
        ActivityInputPass lock = Robolectric.buildActivity(ActivityInputPass.class).setup().get();
        // The fingerprint button stays hidden because fingerprint unlock was never enabled.
        assertEquals(View.GONE, lock.fingerPrintButton.getVisibility());
        // There is no OK button here: the lock screen reacts to the text as it is set, so a wrong
        // value must start nothing and the exact value must open the homes list.
        lock.passInput.setText("12345");
        assertNull(shadowOf(lock).getNextStartedActivity());
        lock.passInput.setText("1234");
        assertEquals(ActivityManageHome.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintWithoutPasswordAsksOneThenUnlocksTheLockScreen() throws Exception {
        fingerprintPhone();
        SetPassFragment screen = passScreen();
        assertEquals(View.VISIBLE, screen.cardSetFingerPrint.getVisibility());
        screen.cardSetFingerPrint.performClick();
        // Without a saved password, a successful finger leads to the password dialog, and the new
        // password is saved together with the fingerprint flag.
        touchSensor(SettingsTest::passDialogShowing);
        enter("1234", "1234");
        assertTrue(prefs.getBoolean("USE_PASS_FINGER_PRINT", false));
        assertTrue(prefs.getBoolean("IS_SET_INPUT_PASS", false));

        // The lock screen shows the fingerprint button and opens the prompt by itself.
        ActivityInputPass lock = Robolectric.buildActivity(ActivityInputPass.class).setup().get();
        assertEquals(View.VISIBLE, lock.fingerPrintButton.getVisibility());
        // The lock screen opens the prompt by itself, and a successful finger finishes the lock
        // screen after starting the homes list.
        touchSensor(lock::isFinishing);
        assertEquals(ActivityManageHome.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintWithPasswordIsSavedAtOnceAndDisablingAsksThePassword() throws Exception {
        fingerprintPhone();
        savePassword("1234");
        SetPassFragment screen = passScreen();
        screen.cardSetFingerPrint.performClick();
        // With a password already saved, enabling needs only the finger, so the wait ends on the
        // preference and no password dialog appears.
        touchSensor(() -> prefs.getBoolean("USE_PASS_FINGER_PRINT", false));
        assertFalse(passDialogShowing());

        screen.cardRemoveFingerPass.performClick();
        // Disabling asks for the finger and then the current password, entered in the first field
        // only.
        touchSensor(SettingsTest::passDialogShowing);
        enter("1234", "");
        // As with removal, this passes only when the flag is stored as false.
        assertFalse(prefs.getBoolean("USE_PASS_FINGER_PRINT", true));
        assertTrue("the password stays", prefs.getBoolean("IS_SET_INPUT_PASS", false));
    }

    @Test
    public void supportPageShowsTheContactsAndTheVersion() {
        SupportFragment page = (SupportFragment) screen(global(), R.id.cardGetSupport);
        assertEquals(text(R.string.setting_support), global.get().toolbar.getTitle().toString());
        assertEquals("V4.5", page.versionView.getText().toString());
        // Only the scheme and country prefix of each link are checked, not the full number.
        assertTrue(link(page.callNumberView.getText()).startsWith("tel:+98"));
        assertTrue(link(page.whatsappView.getText()).startsWith("https://api.whatsapp.com/send?phone=+98"));
    }

    private static String link(CharSequence text) {
        // Expects spanned text with at least one URLSpan; otherwise the cast or the array index
        // throws and fails the test. Only the first span's URL is returned.
        Spanned spanned = (Spanned) text;
        return spanned.getSpans(0, spanned.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void keyNamesShowAndStoreTheHomesOutputNames() {
        Item item = TestSupport.addHome("2", true);
        item.nameEn = "Garden";
        ActivitySettingApp settings = Robolectric.buildActivity(ActivitySettingApp.class).setup().get();
        KeyNameFragment names = (KeyNameFragment) screen(settings, R.id.cardKeyName);
        // The stored name of the home is expected in the first on/off field.
        assertEquals("Garden", names.onOffEdit1.getText().toString());
        String[] typed = {"Yard", "Porch", "Gate", "Garage"};
        EditText[] fields = {names.onOffEdit1, names.onOffEdit2, names.momentEdit1, names.momentEdit2};
        // The fields have no save button, so setting the text alone must store it; the Realm read
        // below confirms this for the second on/off output.
        for (int i = 0; i < 4; i++) fields[i].setText(typed[i]);
        assertEquals("Porch", RealmManager.getItemTextByType(item.itemId, ButtonMode.ON_OFF_2));

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The labels follow the same order as the fields, so the home screen shows each typed name
        // on the matching output.
        TextView[] labels = {home.txtOnOff_1, home.txtOnOff_2, home.txtOuMoment_1, home.txtOuMoment_2};
        for (int i = 0; i < 4; i++) assertEquals(typed[i], labels[i].getText().toString());
    }

    @Test
    public void zoneNamesShowAndStoreEachOfTheTwentyZones() {
        Item item = TestSupport.addHome("2", true);
        // One zone is given a name beforehand so the screen can be checked for showing a stored
        // value.
        RealmManager.setItemFieldText(item.itemId, "Kitchen", ZoomLevel.EXTRA_ZOON_5);
        ActivitySettingApp settings = Robolectric.buildActivity(ActivitySettingApp.class).setup().get();
        View view = screen(settings, R.id.cardZoonName).requireView();
        for (ZoomLevel zone : ZoomLevel.values()) {
            String id = "edt_" + zone.name().toLowerCase(Locale.ROOT); // edt_zoon_1.., edt_extra_zoon_1..
            // The field id is looked up by name at run time; an enum value without a matching
            // layout id gives a null field and fails the test.
            EditText field = view.findViewById(settings.getResources().getIdentifier(id, "id", settings.getPackageName()));
            if (zone == ZoomLevel.EXTRA_ZOON_5) assertEquals("Kitchen", field.getText().toString());
            field.setText("name " + zone);
        }
        // Every zone is read back, so each field must have stored its own value under its own enum
        // key.
        for (ZoomLevel zone : ZoomLevel.values()) assertEquals("name " + zone, RealmManager.getItemField(item.itemId, zone));
    }

    @Test
    public void backClosesEachSettingsScreenThenTheActivity() {
        TestSupport.addHome("2", true);
        ActivitySettingGlobal settings = global();
        closesWithBack(settings, settings.toolbar, R.id.cardChangePass);
        closesWithBack(settings, settings.toolbar, R.id.cardGetSupport);
        // Once all its screens are closed, the activity's own back arrow finishes it.
        navigate(settings.toolbar);
        assertTrue(settings.isFinishing());

        ActivitySettingApp app = Robolectric.buildActivity(ActivitySettingApp.class).setup().get();
        closesWithBack(app, app.toolbar, R.id.cardKeyName);
        closesWithBack(app, app.toolbar, R.id.cardZoonName);
        navigate(app.toolbar);
        assertTrue(app.isFinishing());
    }

    /** Homes list, global settings, back (after a text size change the list recreates), then leave it. */
    @Test
    public void homesListLeavesAfterGlobalSettingsWithOrWithoutAChange() {
        TestSupport.addHome("2", true);
        for (boolean change : new boolean[]{false, true}) {
            // Run twice: without a change the list keeps its instance, and after a text-size
            // change it must be recreated on return.
            ActivityController<ActivityManageHome> homes = Robolectric.buildActivity(ActivityManageHome.class).setup();
            shadowOf(homes.get()).clickMenuItem(R.id.menu_setting_app);
            // The global settings activity is built from the intent the menu item started, then
            // the list is paused and stopped as it would be when covered.
            global = Robolectric.buildActivity(ActivitySettingGlobal.class, shadowOf(homes.get()).getNextStartedActivity());
            homes.pause().stop();
            global.setup();
            if (change) choose(R.id.cardChangeSize, 1);
            navigate(global.get().toolbar);
            assertTrue(global.get().isFinishing());
            global.pause().stop().destroy();
            ActivityManageHome first = homes.get();
            homes.restart().start().resume();
            // Idling lets any recreation posted on return run before the instance is compared.
            ShadowLooper.idleMainLooper();
            assertEquals("recreated", change, homes.get() != first);
            homes.get().onBackPressed();
            // The list is expected to be finishing only after the second back press.
            homes.get().onBackPressed();
            assertTrue(homes.get().isFinishing());
            homes.pause().stop().destroy();
        }
    }

    /**
     * bar is the activity's own toolbar, whose title must return to the settings title after the
     * fragment closes with its own toolbar's back arrow.
     */
    private static void closesWithBack(FragmentActivity activity, Toolbar bar, int card) {
        Fragment shown = screen(activity, card);
        assertNotNull(shown);
        navigate(shown.requireView().findViewById(R.id.toolbar));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frameSettingApp));
        assertEquals(text(R.string.toolbar_setting_app), bar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    /** Taps the toolbar's back arrow. */
    private static void navigate(Toolbar bar) {
        // The back arrow is taken to be the first ImageButton child of the toolbar; if there is
        // none, an AssertionError is thrown.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }
}
