/*
 * Checks the device-settings screens that each send one SMS command to the panel: the on/off
 * pairs, zones, call time, single-confirm screens and record sound. A test opens a screen by
 * tapping its card on ActivitySettingDevice's hub and reads the fragment placed in
 * frameSettingDevice. Helpers tick a box, tap send, check the SMS recorded by TestSupport, and
 * check that the screen returns to its idle state. A new home and activity are made for each test,
 * and the activity is destroyed after it.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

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

import app.data.Item;

/** Device settings, second part: the on/off and one-command screens of ActivitySettingDevice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettings2Test {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<ActivitySettingDevice> controller;
    private ActivitySettingDevice activity;
    /**
     * The saved home; a test changes its link directly to check that the command still goes by
     * SMS.
     */
    private Item home;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStore();
        // The home every SMS is addressed to; assertSms expects +989121234567.
        home = TestSupport.addHome("2", true);
        // setup() runs the activity up to resumed, so the hub cards can be clicked.
        controller = Robolectric.buildActivity(ActivitySettingDevice.class).setup();
        activity = controller.get();
    }

    /** The screens are single shared fragments: the activity must let go of them. */
    @After
    public void tearDown() {
        // The lifecycle steps run in the same order as on a device, so each test's activity is
        // fully ended before the next one is built.
        controller.pause().stop().destroy();
    }

    /** Taps a hub card; returns the screen it opened. */
    private View open(int card) {
        // The card click replaces the shown fragment. Idling commits that change so
        // findFragmentById sees the new screen.
        activity.findViewById(card).performClick();
        ShadowLooper.idleMainLooper();
        // requireView throws if no screen was shown, so a card that opens nothing fails at the
        // open call.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice).requireView();
    }

    private static CheckBox box(View screen, int id) {
        return screen.findViewById(id);
    }

    private static void assertSms(String sms) {
        // Only the most recent SMS is checked. Tests that expect nothing assert lastSms is null
        // instead.
        assertEquals("+989121234567", TestSupport.lastSms().getDestinationAddress());
        assertEquals(sms, TestSupport.lastSms().getText());
    }

    /** Ticks the box, taps send: the SMS goes to the panel, and send is off and the box cleared again. */
    private static void sends(View screen, int boxId, int sendId, String sms) {
        // Ticking the box is what enables send on these screens.
        box(screen, boxId).setChecked(true);
        screen.findViewById(sendId).performClick();
        assertSms(sms);
        // After a send the screen resets: send is disabled and the box unticked, ready for the
        // next command.
        assertFalse(screen.findViewById(sendId).isEnabled());
        assertFalse(box(screen, boxId).isChecked());
    }

    @Test
    public void onOffBoxesExcludeEachOtherAndSendIsEnabledOnlyWhileOneIsTicked() {
        // Each row lists the card, the on box, the off box and the send button.
        int[][] screens = {{R.id.cardEnDsAlert, R.id.chkEnAlert, R.id.chkDsAlert, R.id.btnSendAlert},
                {R.id.cardEnDs24h, R.id.chkEn24h, R.id.chkDs24h, R.id.btnSend24h},
                {R.id.cardEnDsBluetooth, R.id.chkEnBlue, R.id.chkDsBlue, R.id.btnSendBlueSms},
                {R.id.cardEnDsDingDang, R.id.chkEnDingDong, R.id.chkDsDingDong, R.id.btnSendDingDong},
                {R.id.cardEnDsEconomicState, R.id.chkEnEconomic, R.id.chkDsEconomic, R.id.btnSendEconomic},
                {R.id.cardEnDsPersianLang, R.id.chkEnPersianSms, R.id.chkDsPersianSms, R.id.btnSendPersianSms},
                {R.id.cardEnDsSecoureMe, R.id.chkEnSecureMe, R.id.chkDsSecureMe, R.id.btnSendSecureMe},
                {R.id.cardEnDsJammer, R.id.chkEnJammer, R.id.chkDsJammer, R.id.btnSendJammer}};
        for (int[] s : screens) {
            View screen = open(s[0]);
            // The card's resource name labels each assertion, so a failure shows which screen it
            // came from.
            String name = activity.getResources().getResourceEntryName(s[0]);
            View send = screen.findViewById(s[3]);
            assertFalse(name, send.isEnabled());
            box(screen, s[1]).setChecked(true);
            assertTrue(name, send.isEnabled());
            // Ticking off clears on, and send stays enabled because one box is still ticked.
            box(screen, s[2]).setChecked(true);
            assertFalse(name, box(screen, s[1]).isChecked());
            assertTrue(name, send.isEnabled());
            box(screen, s[1]).setChecked(true);
            assertFalse(name, box(screen, s[2]).isChecked());
            // Unticking the only ticked box turns send off again.
            box(screen, s[1]).setChecked(false);
            assertFalse(name, send.isEnabled());
            // Back returns to the hub before the next card is opened.
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void zone24hOnOffSendsZ24AndZ0() {
        View screen = open(R.id.cardEnDs24h);
        sends(screen, R.id.chkEn24h, R.id.btnSend24h, "<Z24>");
        sends(screen, R.id.chkDs24h, R.id.btnSend24h, "<Z0>");
    }

    @Test
    public void deviceBluetoothOnOffGoesBySmsEvenForABluetoothHome() {
        View screen = open(R.id.cardEnDsBluetooth);
        sends(screen, R.id.chkEnBlue, R.id.btnSendBlueSms, "<BB>");
        // Switching the home to the Bluetooth link ("1") midway: the off command still goes by
        // SMS.
        home.link = "1";
        sends(screen, R.id.chkDsBlue, R.id.btnSendBlueSms, "<B>");
    }

    @Test
    public void zonesSendTheOneChosenRowsCodeOrAToastWhenNoneIsChosen() {
        View screen = open(R.id.cardEnDsZoons);
        // Send with no row chosen shows a toast and sends nothing.
        screen.findViewById(R.id.btnSendZoonCode).performClick();
        assertEquals(activity.getString(R.string.toast_error_not_select_zoon_item), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.lastSms());

        // Tapping row 12 and then row 1 leaves only row 1 chosen, so rows act as a single choice.
        screen.findViewById(R.id.layoutZoon_12).performClick();
        screen.findViewById(R.id.layoutZoon_1).performClick();
        assertFalse(box(screen, R.id.chkZoon_12).isChecked());
        screen.findViewById(R.id.btnSendZoonCode).performClick();
        // After sending, the chosen row is cleared.
        assertSms("<dd23>");
        assertFalse(box(screen, R.id.chkZoon_1).isChecked());

        // Row 20 is chosen alone and sends its own code.
        screen.findViewById(R.id.layoutZoon_20).performClick();
        screen.findViewById(R.id.btnSendZoonCode).performClick();
        assertSms("<dd2F>");
    }

    @Test
    public void callTimeBoxesActAsOneChoiceAndSendTheirCodes() {
        View screen = open(R.id.cardSetCallTime);
        int[] boxes = {R.id.chkTime15, R.id.chkTime30, R.id.chkTime60, R.id.chkTime120};
        String[] codes = {"<dd2G>", "<dd2H>", "<dd2I>", "<dd2J>"};
        for (int i = 0; i < 4; i++) {
            // (i + 1) % 4 picks the next box and wraps round; for example, i = 3 ticks chkTime15
            // first. Ticking boxes[i] must then untick it.
            box(screen, boxes[(i + 1) % 4]).setChecked(true);
            box(screen, boxes[i]).setChecked(true);
            assertFalse(box(screen, boxes[(i + 1) % 4]).isChecked());
            // sends leaves every box unticked, so each round starts clean.
            sends(screen, boxes[i], R.id.btnSendCallTime, codes[i]);
        }
    }

    @Test
    public void changeAlarmStateBoxEnablesSendWhichSendsDd2K() {
        View screen = open(R.id.cardChangeStateAlarm);
        assertFalse(screen.findViewById(R.id.btnSendChangeStateAlarm).isEnabled());
        sends(screen, R.id.chkEnDsState, R.id.btnSendChangeStateAlarm, "<dd2K>");
    }

    @Test
    public void sensorInfoZoneSendsDd2L() {
        View screen = open(R.id.cardChangeInfoZone);
        assertFalse(screen.findViewById(R.id.btnSendInfoZone).isEnabled());
        sends(screen, R.id.chkEnDsInfoZone, R.id.btnSendInfoZone, "<dd2L>");
    }

    @Test
    public void dingDongOnOffSends14And16() {
        View screen = open(R.id.cardEnDsDingDang);
        sends(screen, R.id.chkEnDingDong, R.id.btnSendDingDong, "<14>");
        sends(screen, R.id.chkDsDingDong, R.id.btnSendDingDong, "<16>");
    }

    @Test
    public void economicModeOnOffSends77And78() {
        View screen = open(R.id.cardEnDsEconomicState);
        sends(screen, R.id.chkEnEconomic, R.id.btnSendEconomic, "<77>");
        sends(screen, R.id.chkDsEconomic, R.id.btnSendEconomic, "<78>");
    }

    @Test
    public void persianSmsOnOffSendsFAndFF() {
        View screen = open(R.id.cardEnDsPersianLang);
        sends(screen, R.id.chkEnPersianSms, R.id.btnSendPersianSms, "<F>");
        sends(screen, R.id.chkDsPersianSms, R.id.btnSendPersianSms, "<FF>");
    }

    @Test
    public void factoryResetConfirmBoxEnablesSendWhichSendsTenDs() {
        View screen = open(R.id.cardEnDsFactory);
        assertFalse(screen.findViewById(R.id.btnSendFactory).isEnabled());
        // Here the single confirm box is all that enables send.
        sends(screen, R.id.chkIgnore, R.id.btnSendFactory, "<dddddddddd>");
    }

    @Test
    public void secureMeOnOffSends18And88() {
        View screen = open(R.id.cardEnDsSecoureMe);
        sends(screen, R.id.chkEnSecureMe, R.id.btnSendSecureMe, "<18>");
        sends(screen, R.id.chkDsSecureMe, R.id.btnSendSecureMe, "<88>");
    }

    @Test
    public void recordSoundCallsTheHomeAfterAskingCallPhoneAndTestSends12() {
        View screen = open(R.id.cardRecordSound);
        // The first tap asks for CALL_PHONE. answerPermissions grants it and returns the request
        // intent, whose first permission name is checked; the call to the panel's number starts
        // after that.
        screen.findViewById(R.id.btnRecordSound).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, StartTest.answerPermissions(activity, true)
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+989121234567", call.getDataString());

        // With the permission held, the second tap calls at once.
        screen.findViewById(R.id.btnRecordSound).performClick();
        assertEquals("tel:+989121234567", shadowOf(activity).getNextStartedActivity().getDataString());

        // The test button sends an SMS instead of placing a call.
        screen.findViewById(R.id.btnTestRecordSound).performClick();
        assertSms("<12>");
    }

    @Test
    public void jammerOnOffSendsJAndJJ() {
        View screen = open(R.id.cardEnDsJammer);
        sends(screen, R.id.chkEnJammer, R.id.btnSendJammer, "<J>");
        sends(screen, R.id.chkDsJammer, R.id.btnSendJammer, "<JJ>");
    }
}
