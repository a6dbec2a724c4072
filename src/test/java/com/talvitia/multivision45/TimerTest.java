/*
 * Tests the output timers of an SMS home: the timer screen that stores Timer2 rows, and the
 * background chain of ServiceTimer, JobService scheduled under AlarmScheduler.JOB_ID, and
 * SimpleJobIntentService, whose onHandleWork compares the stored timers with the clock and texts
 * commands to the panel. Each test starts from an empty store holding one admin SMS home that
 * TestSupport opens, and clears androidx's static enqueuer map so JobIntentService work lands in
 * this test's JobScheduler. timerScreen builds one ActivityHome per test and reopens the fragment
 * on each call so its list is rebuilt. checkAt shifts the JVM's default time zone so the real
 * clock reads a chosen time, and tearDown puts the zone back.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.JobIntentService;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.service.JobService;
import com.talvitia.multivision45.service.ServiceTimer;
import com.talvitia.multivision45.service.SimpleJobIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.data.RealmManager;
import app.data.Timer2;
import app.jobs.AlarmScheduler;
import app.settings2.TimerFragment;
import io.realm.RealmResults;

/** Output timers and the background services that send them, with an SMS home open. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * The number TestSupport.addHome stores for each home; every command SMS must go here.
     */
    static final String PANEL = "+989121234567";

    /**
     * Taken when JUnit creates the instance for a test, before checkAt changes the JVM-wide
     * default zone, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * A new test instance starts with null, so each test builds its own ActivityHome on its first
     * timerScreen call.
     */
    private ActivityHome home;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStore();
        // Transport "2" makes the opened home an SMS home and true makes it an admin home, the
        // setup every timer test relies on.
        TestSupport.addHome("2", true);
        // androidx keeps each work service's enqueuer, with the JobScheduler of the first test's Application
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void tearDown() {
        // The default zone is global to the JVM; left shifted, it would move the clock of every
        // later test.
        TimeZone.setDefault(zone);
    }

    /** The home screen's timer button: the timer screen in the home's frame. */
    private TimerFragment timerScreen() {
        // Built once per test; later calls click the timer button again on the same activity,
        // which shows a new fragment with a rebuilt list.
        if (home == null) home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.layoutTimer.performClick();
        ShadowLooper.idleMainLooper();
        return (TimerFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameHome);
    }

    /** Turns the picker to h:m as a user does (the minute moves at least once). */
    private static void turn(TimePicker picker, int h, int m) {
        picker.setHour(h);
        // Setting a different minute first makes the final setMinute a real change, so the picker
        // reports it: m = 0 goes 1 then 0, m = 30 goes 0 then 30.
        picker.setMinute(m == 0 ? 1 : 0);
        picker.setMinute(m);
    }

    private static RealmResults<Timer2> stored() {
        // Returns the rows of every home, not only the open one, in the order the tests index
        // into.
        return RealmManager.getRealm().where(Timer2.class).findAll();
    }

    /**
     * Maps the fields as the timer screen stores them: title is the output key, note the start
     * "h:m", extra the end or "" for a moment, url the repeat flag "1" or "0".
     */
    private static void storeTimer(String title, String start, String end, String repeat) {
        Timer2 timer = new Timer2();
        timer.title = title;
        timer.note = start;
        timer.extra = end;
        timer.text = "";
        timer.tag = "";
        timer.url = repeat;
        RealmManager.getInstance(G.appContext).addTimer(G.openHomeId, timer);
    }

    /**
     * Runs the background timer check with the phone's clock reading h:m. The check reads the real
     * clock (new Date()), which Robolectric's clock does not move: the default zone is set so that
     * now reads h:m on today's date. Returns the SMS it sent, or null.
     */
    private static String checkAt(int h, int m) {
        long day = 24L * 3600 * 1000;
        // The offset is the target time of day plus five seconds minus the UTC time of day, so
        // local time lands five seconds into the wanted minute on the current UTC date; at 10:00
        // UTC, checkAt(8, 30) gives 30,605,000 - 36,000,000 = -5,395,000 ms, a local 8:30:05. The
        // offset stays within one day, so the int cast holds it.
        long offset = (h * 60L + m) * 60000 + 5000 - System.currentTimeMillis() % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "timer"));
        // Clearing first makes a null result mean this run sent nothing, not that an earlier SMS
        // is still recorded.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Calls the work handler directly and synchronously, without going through JobScheduler.
        Robolectric.buildService(SimpleJobIntentService.class).create().get().onHandleWork(new Intent());
        if (TestSupport.lastSms() == null) return null;
        assertEquals(PANEL, TestSupport.lastSms().getDestinationAddress());
        return TestSupport.lastSms().getText();
    }

    @Test
    public void settingLampOneStoresListsAndReplacesItsTimer() {
        TimerFragment screen = timerScreen();
        turn(screen.startTimePicker, 8, 30);
        turn(screen.endTimePicker, 9, 0);
        screen.repeatCheck.setChecked(true);
        screen.setTimerButton.performClick();
        ShadowLooper.idleMainLooper();
        // The default output is lamp 1, saved under the key BUTTON_ON_OFF_1_V2 and bound to the
        // open home.
        assertEquals(home.getString(R.string.input_success_timer), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        Timer2 timer = stored().get(0);
        assertEquals("BUTTON_ON_OFF_1_V2", timer.getTitle());
        assertEquals(G.openHomeId, timer.parentItem.itemId);
        // The checked repeat box is stored as "1".
        assertEquals("1", timer.getUrl());

        // The reopened screen lists the saved timer; times are shown without zero padding, so 9:00
        // reads "9:0".
        screen = timerScreen();
        View row = screen.timerContainer.getChildAt(0);
        assertEquals(View.VISIBLE, screen.timerRoot.getVisibility());
        assertEquals(home.getString(R.string.lamp_1), text(row, R.id.txtNameTimer));
        assertEquals("8:30", text(row, R.id.descConnectTime));
        assertEquals("9:0", text(row, R.id.descDisconnectTime));
        assertEquals(home.getString(R.string.repeat_yes), text(row, R.id.descHasRepeat));

        storeTimer("MOMENT_OUT_1_V2", "7:0", "", "0"); // another output, then lamp 1 of another home
        int open = G.openHomeId;
        // addHome opens the new home itself, so the next timer belongs to it; the old id is put
        // back afterwards.
        G.openHomeId = TestSupport.addHome("2", true).itemId;
        storeTimer("BUTTON_ON_OFF_1_V2", "6:0", "6:30", "0");
        G.openHomeId = open;
        // The reopened fragment starts with repeat unchecked, so this timer stores "0".
        turn(screen.startTimePicker, 10, 15);
        turn(screen.endTimePicker, 11, 45);
        screen.setTimerButton.performClick();
        ShadowLooper.idleMainLooper();
        // Three rows remain: the open home's moment timer, the other home's lamp 1, and the new
        // lamp 1, which replaced only the open home's old lamp-1 timer.
        assertEquals("the old lamp-1 timer went; the others stay", 3, stored().size());
        // The replacement is stored last, so it comes third in the results.
        Timer2 again = stored().get(2);
        assertEquals(open, again.parentItem.itemId);
        assertEquals("10:15", again.getNote());
        assertEquals("11:45", again.getExtra());
        assertEquals("0", again.getUrl());
        // The list shows only the open home's two timers, not the other home's.
        assertEquals(2, timerScreen().timerContainer.getChildCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMomentTakesOnlyAStartAndMissingTimesStoreNothing() {
        TimerFragment screen = timerScreen();
        String error = home.getString(R.string.input_error_null_input);
        // Without a start time the screen shows the null-input toast and stores nothing.
        screen.setTimerButton.performClick(); // no start
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        turn(screen.startTimePicker, 7, 5);
        // Resetting makes the next assertion see a toast raised by this click, not the earlier
        // one.
        ShadowToast.reset();
        screen.setTimerButton.performClick(); // a lamp without an end
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());

        screen.outputSpinner.getListView().performItemClick(null, 1, 0); // the list leaves out the chosen lamp 1
        assertEquals(2, screen.outputSpinner.getSelectedIndex());
        // A moment output hides the end time and needs only the start, which the picker still
        // holds from above.
        assertEquals(View.GONE, screen.layoutEndTime.getVisibility());
        screen.setTimerButton.performClick();
        assertEquals(1, stored().size());
        assertEquals("MOMENT_OUT_1_V2", stored().get(0).getTitle());
        assertEquals("7:5", stored().get(0).getNote());
        // A moment stores an empty end.
        assertEquals("", stored().get(0).getExtra());

        G.openHomeId = -1; // no home open, as when the process restarts under this screen
        screen = timerScreen();
        // With no home open the screen lists nothing.
        assertEquals(0, screen.timerContainer.getChildCount());
        turn(screen.startTimePicker, 7, 5);
        turn(screen.endTimePicker, 8, 0);
        screen.setTimerButton.performClick();
        // Saving with no open home adds no row, so the count stays at 1.
        assertEquals(1, stored().size());
    }

    @Test
    public void removingATimerAsksThenDeletesItAndItsRow() {
        storeTimer("BUTTON_ON_OFF_2_V2", "8:30", "9:0", "1");
        TimerFragment screen = timerScreen();
        assertEquals(1, screen.timerContainer.getChildCount());
        screen.timerContainer.getChildAt(0).findViewById(R.id.btnRemoveTimer).performClick();
        // The remove button only asks; nothing is deleted until the dialog is confirmed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.dialog_message_remove_time), shadowOf(ask).getMessage().toString());
        assertEquals(1, stored().size());
        // Confirming deletes the stored timer and removes its row from the shown list.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, stored().size());
        assertEquals(0, screen.timerContainer.getChildCount());
    }

    @Test
    public void timersSendTheirCommandsWhenTheClockReachesTheirTimes() {
        storeTimer("BUTTON_ON_OFF_1_V2", "8:30", "9:0", "1");
        // A minute before the start nothing is sent; at the start the lamp-1 on command goes out.
        assertNull(checkAt(8, 29));
        assertEquals("<9>", checkAt(8, 30));
        // The start command is not sent again later in the same day.
        assertNull("once a day", checkAt(8, 45));
        // At the end time the lamp-1 off command goes out, and the repeating timer stays stored.
        assertEquals("<99>", checkAt(9, 0));
        assertEquals("a repeating timer stays", 1, stored().size());

        RealmManager.deleteTimers("BUTTON_ON_OFF_1_V2", G.openHomeId);
        // A timer that does not repeat fires its start and end commands and is then deleted.
        storeTimer("BUTTON_ON_OFF_2_V2", "8:30", "9:0", "0");
        assertEquals("<0>", checkAt(8, 30));
        assertEquals("<00>", checkAt(9, 0));
        assertEquals("fired once, then deleted", 0, stored().size());

        storeTimer("MOMENT_OUT_1_V2", "8:30", "", "0");
        // A moment timer checked after its start time still fires, here 40 minutes late in the
        // next hour.
        assertEquals("an hour on, at a smaller minute", "<7>", checkAt(9, 10));
        storeTimer("MOMENT_OUT_2_V2", "8:30", "", "0");
        assertEquals("<8>", checkAt(8, 30));
        // Both moment timers are gone once fired.
        assertEquals(0, stored().size());
    }

    @Test
    public void savingATimerSchedulesTheJobWhoseRunChecksTheTimers() {
        TimerFragment screen = timerScreen();
        turn(screen.startTimePicker, 8, 30);
        turn(screen.endTimePicker, 9, 0);
        screen.setTimerButton.performClick();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        // Saving a timer starts ServiceTimer and schedules JobService under AlarmScheduler.JOB_ID.
        assertEquals(ServiceTimer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        JobInfo job = jobs.getPendingJob(AlarmScheduler.JOB_ID);
        assertEquals(JobService.class.getName(), job.getService().getClassName());

        // Cancelling everything makes the jobs found below ones that onStartJob scheduled.
        jobs.cancelAll();
        Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        ShadowLooper.idleMainLooper();
        // The run hands the timer check on as SimpleJobIntentService work and schedules its own
        // next run.
        JobInfo work = jobs.getPendingJob(SimpleJobIntentService.DEFAULT_JOB_ID);
        assertEquals(SimpleJobIntentService.class.getName(), work.getService().getClassName());
        assertNotNull("the next run", jobs.getPendingJob(AlarmScheduler.JOB_ID));
        assertEquals("<9>", checkAt(8, 30)); // the work it handed on
    }

    @Test
    public void timerServiceRunsInTheForegroundRestartsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the service with flags 0 and start id 1; it must go to the foreground with the
        // app name as title and a text beginning with the timer string.
        ServiceController<ServiceTimer> running = Robolectric.buildService(ServiceTimer.class).create().startCommand(0, 1);
        Notification note = shadowOf(running.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), note.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(note.extras.getString(Notification.EXTRA_TEXT).startsWith(app.getString(R.string.timer)));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One alarm is scheduled while the service runs.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Two seconds of looper time let its tick enqueue the SimpleJobIntentService work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // its tick hands the check on
        JobInfo work = app.getSystemService(JobScheduler.class).getPendingJob(SimpleJobIntentService.DEFAULT_JOB_ID);
        assertEquals(SimpleJobIntentService.class.getName(), work.getService().getClassName());

        // Destroying a running service, not stopped through its stop action, leads to a new start
        // of ServiceTimer.
        running.destroy();
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("BroadcastStartService starts it again", ServiceTimer.class.getName(), restart.getComponent().getClassName());

        ServiceController<ServiceTimer> stopped = Robolectric.buildService(ServiceTimer.class,
                new Intent("ACTION_STOP_SERVICE")).create().startCommand(0, 2);
        assertTrue(shadowOf(stopped.get()).isStoppedBySelf());
        assertTrue(shadowOf(stopped.get()).isForegroundStopped());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        stopped.destroy();
        ShadowLooper.idleMainLooper();
        // A service destroyed after the stop action is not started again.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
