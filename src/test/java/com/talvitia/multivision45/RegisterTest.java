/*
 * Walks the device registration screens under Robolectric across two SIMs, each with its own
 * SmsManager. It checks the activation and MAC messages, the send reports that pace them, the
 * countdowns, and the replies and typed codes that store the home, then the list screen that
 * follows. setUp grants SMS permissions, readies the SIM, sets a Bluetooth address and clears both
 * SIMs' last messages. A test enters a number with confirm(), which answers the SIM chooser
 * through pickSim() and lets the delayed send run. report() fires the sent intent, after which the
 * MAC message follows ten seconds later. Incoming replies go through TestSupport.receiveSms, and
 * each stored home is checked by assertItem.
 */
package com.talvitia.multivision45;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityActiveAppManual;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;
import com.talvitia.multivision45.controller.ActivitySendMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.Item;
import app.data.RealmManager;
import app.pins.ResultListener;
import app.pins.SmsSimUtil;
import utils.AppUtils;

/** Registering a device by activation SMS and the SMS sending, reports and replies it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static final String NUMBER = "+989121234567";
    /**
     * The first message expected after confirming 09121234567; it embeds that input rewritten as
     * NUMBER.
     */
    static final String FIRST = "<d>[+989121234567]!9876#";
    /**
     * The second message; it carries the adapter address set in setUp in lower case, and a typed
     * MAC must yield the same text.
     */
    static final String MAC = "<d>(aa:bb:cc:dd:ee:ff)";

    /**
     * The application, fetched again for each test in setUp.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStore();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.SEND_SMS", "android.permission.RECEIVE_SMS");
        // A ready SIM lets the screens go on to send.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The address the MAC message is built from; the typed-MAC test sets it to null.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:FF");
        // SIM 1 is subscription 1, SIM 2 subscription 2: each has its own SmsManager.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        // Clears the last sent message on each SIM's manager, so a null from sms(sim) means
        // nothing went through that SIM in this test.
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).clearLastSentTextMessageParams();
    }

    /** The last SMS sent through SIM sim, or null. */
    static ShadowSmsManager.TextSmsParams sms(int sim) {
        // sim is used directly as the subscription id, which setUp makes equal to the SIM number.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(sim)).getLastSentTextMessageParams();
    }

    /** Reports the last SMS of SIM sim as sent. */
    static void report(int sim) throws Exception {
        // RESULT_OK on the sent intent is the success report; this throws a NullPointerException
        // if that SIM sent nothing.
        sms(sim).getSentIntent().send(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
    }

    /** Picks SIM sim in the SIM chooser if it shows, then lets the send step (1 s later) run. */
    static void pickSim(int sim) {
        ShadowLooper.idleMainLooper();
        // Answers the chooser only if an AppCompat dialog is showing. List position sim - 1 is SIM
        // sim, so pickSim(2) taps row 1.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, sim - 1, 0);
        }
        // The send step is posted one second after the pick.
        ShadowLooper.idleMainLooper(1, SECONDS);
    }

    static void confirm(ActivityNumberPhone2 act, String number, int sim) {
        act.numberEdit.setText(number);
        act.confirmButton.performClick();
        pickSim(sim);
    }

    static ActivityNumberPhone2 open2() {
        return Robolectric.buildActivity(ActivityNumberPhone2.class).setup().get();
    }

    static List<Item> items() {
        // Copies the live Realm results into a list so that later store changes do not shift the
        // indexes a test holds.
        return new ArrayList<>(RealmManager.getRealm().where(Item.class).findAll());
    }

    static void assertItem(Item item, int count, int sim) {
        // count is the user slot the reply gave and favorite holds only for slot 1; description
        // keeps the number and sortOrder keeps the SIM.
        assertEquals(count, item.count);
        assertEquals(count == 1, item.favorite);
        assertEquals(NUMBER, item.description);
        assertEquals(sim, item.sortOrder);
        assertTrue(item.enabled);
    }

    /** The next started activity of class cls (others skipped), or null. */
    static Intent started(Activity act, Class<?> cls) {
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    static boolean toasted(int id) {
        // True if any toast so far showed the string, not only the latest one.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(id));
    }

    @Test
    public void registerSendsTheNumberThenTheMacAndStoresTheAdminsHomeOnTheReply() throws Exception {
        ActivityNumberPhone2 act = open2();
        // An 11-digit local number is sent as NUMBER with the activation text through SIM 1.
        confirm(act, "09121234567", 1);
        assertEquals(NUMBER, sms(1).getDestinationAddress());
        assertEquals(FIRST, sms(1).getText());
        // One second after sending, the countdown reads 01:00.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("01:00", act.timerTextView.getText().toString());

        // The MAC message waits for the sent report plus ten seconds: at nine seconds the last
        // text is still FIRST.
        report(1);
        ShadowLooper.idleMainLooper(9, SECONDS);
        assertEquals("not before 10 s", FIRST, sms(1).getText());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(NUMBER, sms(1).getDestinationAddress());
        assertEquals(MAC, sms(1).getText());

        // A reply without a known marker toasts the code error and stores nothing.
        TestSupport.receiveSms(NUMBER, "Code 1234");
        assertTrue(toasted(R.string.toast_error_input_receive_code));
        assertTrue("job 2: nothing stored", items().isEmpty());

        // A reply with the marker !a5fd# stores one home in slot 1 on SIM 1.
        TestSupport.receiveSms(NUMBER, "OK !a5fd#");
        assertEquals(1, items().size());
        assertItem(items().get(0), 1, 1);
        // The list screen starts a second later; building it from the started intent shows the new
        // home.
        ShadowLooper.idleMainLooper(1, SECONDS);
        Intent next = started(act, ActivityManageHome.class);
        assertNotNull(next);
        ActivityManageHome homes = Robolectric.buildActivity(ActivityManageHome.class, next).setup().get();
        assertEquals(1, homes.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aNumberNotOfElevenLatinCharactersShowsTheErrorAndSendsNothing() {
        ActivityNumberPhone2 act = open2();
        // The first two inputs have ten and twelve digits and get the length error; the last two
        // are eleven characters but not all Latin digits, so they get the language error.
        String[] numbers = {"0912123456", "091212345678", "0912-234567", "\u06f0\u06f9\u06f1\u06f2\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7"};
        int[] errors = {R.string.error_input_number, R.string.error_input_number,
                R.string.error_input_number_lang, R.string.error_input_number_lang};
        for (int i = 0; i < numbers.length; i++) {
            confirm(act, numbers[i], 1);
            // The error text is read from the field, and the button stays enabled so the user can
            // retry.
            assertEquals(numbers[i], act.getString(errors[i]), String.valueOf(act.numberEdit.getError()));
            assertTrue(act.confirmButton.isEnabled());
        }
        // Nothing went out through either SIM or the default manager.
        assertNull(sms(1));
        assertNull(TestSupport.lastSms());
    }

    @Test
    public void aTypedCodeEnablesAtSixCharactersAndItsMarkerGivesTheUserSlot() {
        // The prefs say a code is awaited on SIM 2 for NUMBER, so the screen opens with code entry
        // showing.
        G.getPrefs().edit().putBoolean("WAIT_TO_RECEIVE_CODE", true).putInt("SIM_CARD_NUM", 2)
                .putString("PHONE_NUMBER", NUMBER).apply();
        ActivityNumberPhone2 act = open2();
        assertEquals(View.VISIBLE, act.receiveCodeLayout.getVisibility());
        // Five characters keep the button disabled; six enable it.
        act.receiveCodeEdit.setText("!a5fd");
        assertFalse(act.receiveCodeButton.isEnabled());

        // The five markers give slots 1 to 5 in order: assertItem checks count i + 1 on the i-th
        // stored home.
        String[] markers = {"!a5fd#", "!22er#", "!a8ed#", "!8wrd#", "!ks24#"};
        for (int i = 0; i < markers.length; i++) {
            act.receiveCodeEdit.setText(markers[i]);
            assertTrue(act.receiveCodeButton.isEnabled());
            act.receiveCodeButton.performClick();
            assertEquals(i + 1, items().size());
            assertItem(items().get(i), i + 1, 2);
        }
        // Six characters without a known marker toast the error and store nothing more.
        act.receiveCodeEdit.setText("123456");
        act.receiveCodeButton.performClick();
        assertTrue(toasted(R.string.toast_error_input_receive_code));
        assertEquals(5, items().size());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNotNull(started(act, ActivityManageHome.class));
    }

    @Test
    public void withoutAKnownMacTheTypedMacIsUsed() throws Exception {
        // Without an adapter address, confirm asks for the MAC instead of sending.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(null);
        ActivityNumberPhone2 act = open2();
        confirm(act, "09121234567", 1);
        assertEquals(View.VISIBLE, act.macAddressLayout.getVisibility());
        assertTrue(toasted(R.string.toast_error_mac_address));
        assertNull(sms(1));

        // Six hex characters are too few for a MAC.
        act.macAddressEdit.setText("AABBCC");
        act.confirmMacButton.performClick();
        assertTrue(toasted(R.string.toast_error_input_mac_address));
        // Twelve characters are reformatted, as they are typed, into pairs separated by " : ".
        act.macAddressEdit.setText("AABBCCDDEEFF");
        assertEquals("AA : BB : CC : DD : EE : FF", act.macAddressEdit.getText().toString());
        act.confirmMacButton.performClick();
        // The typed MAC produces the same MAC text as the adapter address did.
        pickSim(1);
        assertEquals(View.GONE, act.macAddressLayout.getVisibility());
        assertEquals(FIRST, sms(1).getText());
        report(1);
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertEquals(MAC, sms(1).getText());
    }

    @Test
    public void resetClearsTheWaitAndTheSimAndConfirmAsksTheSimAgain() throws Exception {
        ActivityNumberPhone2 act = open2();
        confirm(act, "09121234567", 1);
        // Confirm stays disabled while a code is awaited; reset is enabled once 65 s have run past
        // the countdown.
        assertFalse(act.confirmButton.isEnabled());
        ShadowLooper.idleMainLooper(65, SECONDS);
        assertTrue(act.resetNumberButton.isEnabled());

        // Reset removes both prefs keys, so the next confirm asks for the SIM again and stores the
        // new choice.
        act.resetNumberButton.performClick();
        assertFalse(G.getPrefs().contains("WAIT_TO_RECEIVE_CODE"));
        assertFalse(G.getPrefs().contains("SIM_CARD_NUM"));
        assertTrue(act.confirmButton.isEnabled());
        assertEquals(View.GONE, act.receiveCodeLayout.getVisibility());

        confirm(act, "09121234567", 2);
        assertEquals(FIRST, sms(2).getText());
        assertEquals(2, G.getPrefs().getInt("SIM_CARD_NUM", 0));
    }

    @Test
    public void whenTheCountdownEndsManualActivationSendsBothSmsAndRegisters() throws Exception {
        ActivityNumberPhone2 act = open2();
        confirm(act, "09121234567", 1);
        // Each tick runs some ms late on the test clock: the end is checked with a margin.
        ShadowLooper.idleMainLooper(55, SECONDS);
        // At 55 s the manual option is still hidden; by 65 s the timer reads 00:00 and the option
        // shows.
        assertEquals(View.GONE, act.sendManualLayout.getVisibility());
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertEquals("00:00", act.timerTextView.getText().toString());
        assertEquals(View.VISIBLE, act.sendManualLayout.getVisibility());

        // Manual activation opens its own screen, built here from the started intent.
        act.sendSmsButton.performClick();
        ActivityActiveAppManual manual = Robolectric.buildActivity(ActivityActiveAppManual.class,
                started(act, ActivityActiveAppManual.class)).setup().get();
        // Cleared so the assertions see only the manual screen's sends.
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).clearLastSentTextMessageParams();
        manual.findViewById(R.id.btnSendActivationSms).performClick();
        assertEquals(NUMBER, sms(1).getDestinationAddress());
        assertEquals(FIRST, sms(1).getText());
        report(1);
        // The confirm checkbox appears once the activation message is reported as sent.
        assertEquals(View.VISIBLE, manual.confirmSendManualSmsCheckBox.getVisibility());

        manual.findViewById(R.id.btnSendMacSms).performClick();
        assertEquals(NUMBER, sms(1).getDestinationAddress());
        assertEquals(MAC, sms(1).getText());
        // A reply with marker !22er#, received while the manual screen is open, stores slot 2.
        TestSupport.receiveSms(NUMBER, "!22er#");
        assertEquals(1, items().size());
        assertItem(items().get(0), 2, 1);

        // A marker typed on the manual screen stores a third home, in slot 3.
        manual.receiveCodeEditText.setText("!a8ed#");
        manual.findViewById(R.id.btnConfirmReceiveCode).performClick();
        assertItem(items().get(1), 3, 1);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNotNull(started(manual, ActivityManageHome.class));
    }

    @Test
    public void theOlderNumberScreenRegistersTheSameWayWithA150SecondCountdown() throws Exception {
        // The older screen uses the same flow with other view names; here SIM 2 is picked, and the
        // countdown shows 02:30 after one second.
        ActivityNumberPhone act = Robolectric.buildActivity(ActivityNumberPhone.class).setup().get();
        act.numberInput.setText("09121234567");
        act.confirmNumberButton.performClick();
        pickSim(2);
        assertEquals(NUMBER, sms(2).getDestinationAddress());
        assertEquals(FIRST, sms(2).getText());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("02:30", act.resendTimerLabel.getText().toString());

        report(2);
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertEquals(MAC, sms(2).getText());
        // This reply text also registers the home, as slot 1 on SIM 2.
        TestSupport.receiveSms(NUMBER, "Registered user (1)");
        assertItem(items().get(0), 1, 2);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNotNull(started(act, ActivityManageHome.class));
    }

    @Test
    public void sendMessageSendsTheTextToTheSavedNumberThroughTheHomesSimAndFinishesOnTheReport() throws Exception {
        // The home's sortOrder 2 selects SIM 2, while the destination comes from the PHONE_NUMBER
        // pref rather than the home.
        TestSupport.addHome("2", false).sortOrder = 2;
        G.getPrefs().edit().putString("PHONE_NUMBER", "+989350000000").apply();
        Intent intent = new Intent(app, ActivitySendMessage.class).putExtra("ACTION_EXTRACT_NUMBER_PHONE", "<S>");
        // SEND_SMS is denied first, so nothing goes out until the request is answered.
        shadowOf(app).denyPermissions("android.permission.SEND_SMS");
        ActivitySendMessage act = Robolectric.buildActivity(ActivitySendMessage.class, intent).setup().get();
        assertNull("sent only once granted", sms(2));
        // Granting the request through answerPermissions sends <S> through SIM 2 only.
        assertNotNull(StartTest.answerPermissions(act, true));
        assertEquals("+989350000000", sms(2).getDestinationAddress());
        assertEquals("<S>", sms(2).getText());
        assertNull(sms(1));
        // The screen finishes only after the sent report.
        report(2);
        assertTrue(act.isFinishing());

        shadowOf(app).denyPermissions("android.permission.SEND_SMS"); // refused for good: not asked again
        act = Robolectric.buildActivity(ActivitySendMessage.class, intent).setup().get();
        // Refusing returns the pending request; the second call returns null because the screen
        // makes no new request after the refusal.
        assertNotNull(StartTest.answerPermissions(act, false));
        assertNull(StartTest.answerPermissions(act, false));
    }

    @Test
    public void aMessageIsReportedOnceWhenSentOrDelivered() throws Exception {
        List<String> heard = new ArrayList<>();
        // The SMS path reports through the static AppUtils.smsListener, so setting it here
        // captures every report.
        AppUtils.smsListener = new ResultListener() {
            public void onSmsSent() {
                heard.add("report");
            }

            public void onSmsReceived(String body) {
                heard.add(body);
            }
        };
        // selectSim(-1) sends through subscription 1 here, as the sms(1) reads below show.
        SmsSimUtil.selectSim(-1).sendMessage(app, NUMBER, "<S>");
        // A failure result on the sent intent produces no report.
        sms(1).getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        ShadowLooper.idleMainLooper();
        assertTrue("a failed send is no report", heard.isEmpty());
        // The delivery intent alone gives the one report, and the sent report that follows adds
        // none, so one message gives one report.
        sms(1).getDeliveryIntent().send();
        report(1);
        assertEquals(List.of("report"), heard);

        // A new message is reported again, once.
        SmsSimUtil.selectSim(-1).sendMessage(app, NUMBER, "<1>");
        report(1);
        assertEquals(List.of("report", "report"), heard);
    }
}
