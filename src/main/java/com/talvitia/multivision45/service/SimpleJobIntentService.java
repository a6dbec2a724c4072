/*
 * Handles one queued work item. It scans every stored Timer2 row and sends an SMS command for each
 * timer whose time of day has been reached and that does not carry today's day of month. Titles
 * sort the rows into four groups: two button groups, each with a start time and an end time, and
 * two moment groups with only a start time. Each due time first changes the row through
 * RealmManager (setTimerField or deleteTimers), then acquires the wake lock for 10000 ms and
 * sends, through SmsSimUtil, the description of the item at the row's slot with a fixed code.
 * RealmManager.getInstance is called with this service before getRealm is read.
 */
package com.talvitia.multivision45.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.util.Log;

import app.data.RealmManager;
import app.data.Timer2;

import app.pins.SmsSimUtil;

import io.realm.RealmResults;

import java.util.Date;
import java.util.Timer;

import androidx.core.app.JobIntentService;

public class SimpleJobIntentService extends JobIntentService {
	public static final int DEFAULT_JOB_ID = 0;
	public SimpleJobIntentService currentService;
	public PowerManager.WakeLock wakeLock;

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onHandleWork(Intent intent) {
		Log.i("LOG", "onHandleWork");
		// currentService is set first so each RealmManager.getInstance call below gets this
		// service as its argument.
		currentService = this;
		new Timer();
		// The wake lock is only created here; it is acquired with a 10000 ms timeout just before
		// each SMS send below, so each acquire ends on its own.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerManager != null) {
			wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "timer_service");
		}
		RealmManager.getInstance(currentService);
		// All Timer2 rows are read once; the four flags below only record which titles occur, so
		// each group's loop runs only when at least one row has its title.
		RealmResults<Timer2> timers = RealmManager.getRealm().where(Timer2.class).findAll();
		boolean timerButtonOn1 = false;
		boolean timerButtonOn2 = false;
		boolean timerMomentOn1 = false;
		boolean timerMomentOn2 = false;
		for (Timer2 storedTimer : timers) {
			if (storedTimer.getTitle().equals("BUTTON_ON_OFF_1_V2")) {
				timerButtonOn1 = true;
			}
			if (storedTimer.getTitle().equals("BUTTON_ON_OFF_2_V2")) {
				timerButtonOn2 = true;
			}
			if (storedTimer.getTitle().equals("MOMENT_OUT_1_V2")) {
				timerMomentOn1 = true;
			}
			if (storedTimer.getTitle().equals("MOMENT_OUT_2_V2")) {
				timerMomentOn2 = true;
			}
		}
		// When none of the four titles is present, the service calls stopSelf; all four flags are
		// false then, so none of the group loops below sends anything.
		if (!timerButtonOn1&&!timerButtonOn2&&!timerMomentOn1&&!timerMomentOn2) {
			stopSelf();
		}
		// A time part of 14:05:30 gives hour 14 and minute 5. A day field of 17 gives day 17, the
		// day of month only. A timer is due from its hour and minute on: at 14:05, 13:30 is due.
		String nowText = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
		int timeNowHour = Integer.parseInt(nowText.split(" ")[1].split(":")[0]);
		int timeNowMin = Integer.parseInt(nowText.split(" ")[1].split(":")[1]);
		int timeNowDay = Integer.parseInt(nowText.split(" ")[0].split("-")[2]);
		if (timerButtonOn1) {
			for (Timer2 storedTimer : timers) {
				if (storedTimer.getTitle().equals("BUTTON_ON_OFF_1_V2")) {
					String timeStart = storedTimer.getNote();
					String timeEnd = storedTimer.getExtra();
					int slot = storedTimer.getSlot();
					// An empty text or tag reads as day 0, which never equals a day of month (1 to
					// 31), so that day check never blocks the timer.
					int timerDateStart = storedTimer.getText().length()!=0 ? Integer.parseInt(storedTimer.getText()) : 0;
					int timerDateFinish = storedTimer.getTag().length()!=0 ? Integer.parseInt(storedTimer.getTag()) : 0;
					// url must parse as an integer; only the value 1 sets isOff, which decides
					// below whether a due time stores today's day on the row or clears or deletes
					// it.
					boolean isOff = Integer.parseInt(storedTimer.getUrl())==1;
					if (timeStart!=null&&timeStart.length()>0) {
						// The two nested tests compare hour first, then minute. With note 08:30, a
						// time of 09:10 passes because 9 > 8; 08:20 fails because the hours match
						// and 20 < 30; 08:45 passes.
						if (timeNowHour >= Integer.parseInt(timeStart.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeStart.split(":")[0]) || timeNowMin >= Integer.parseInt(timeStart.split(":")[1])) {
								// A due start is skipped when today's day of month equals the text
								// value. For example, text 12 skips it on the 12th and lets it
								// fire on the 13th.
								if (timeNowDay != timerDateStart) {
									// With isOff, today's day is written through setTimerField(3);
									// otherwise setTimerField(5) is called with an empty string.
									// Either happens before the SMS send.
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(3, storedTimer, timeNowDay + "");
									}
									else {
										RealmManager.getInstance(currentService).setTimerField(5, storedTimer, "");
									}
									if (wakeLock!=null) {
										// acquire(10000) keeps the device awake for up to 10000 ms
										// around the send; each due time acquires it again.
										wakeLock.acquire(10000);
									}
									// The SIM is chosen by the row's slot, and the message uses
									// the description of the item at that same slot with code <9>
									// for a group 1 start.
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<9>");
								}
							}
						}
					}
					// The end time goes through the same hour-then-minute test, using extra and
					// the tag day, and sends code <99>.
					if (timeEnd!=null&&timeEnd.length()>0) {
						if (timeNowHour >= Integer.parseInt(timeEnd.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeEnd.split(":")[0]) || timeNowMin >= Integer.parseInt(timeEnd.split(":")[1])) {
								if (timeNowDay != timerDateFinish) {
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(4, storedTimer, timeNowDay + "");
									}
									else {
										int slotOff = storedTimer.getSlot();
										String title = storedTimer.getTitle();
										// Without isOff, the row is removed through deleteTimers
										// using its title and slot instead of having a day stored.
										RealmManager.getInstance(currentService).deleteTimers(title, slotOff);
									}
									if (wakeLock!=null) {
										wakeLock.acquire(10000);
									}
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<99>");
								}
							}
						}
					}
				}
			}
		}
		// Same steps as group 1 for rows titled BUTTON_ON_OFF_2_V2, sending <0> at the start time
		// and <00> at the end time.
		if (timerButtonOn2) {
			for (Timer2 storedTimer : timers) {
				if (storedTimer.getTitle().equals("BUTTON_ON_OFF_2_V2")) {
					String timeStart = storedTimer.getNote();
					String timeEnd = storedTimer.getExtra();
					int slot = storedTimer.getSlot();
					int timerDateStart = storedTimer.getText().length()!=0 ? Integer.parseInt(storedTimer.getText()) : 0;
					int timerDateFinish = storedTimer.getTag().length()!=0 ? Integer.parseInt(storedTimer.getTag()) : 0;
					boolean isOff = Integer.parseInt(storedTimer.getUrl())==1;
					if (timeStart!=null&&timeStart.length()>0) {
						if (timeNowHour >= Integer.parseInt(timeStart.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeStart.split(":")[0]) || timeNowMin >= Integer.parseInt(timeStart.split(":")[1])) {
								if (timeNowDay != timerDateStart) {
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(3, storedTimer, timeNowDay + "");
									}
									else {
										RealmManager.getInstance(currentService).setTimerField(5, storedTimer, "");
									}
									if (wakeLock!=null) {
										wakeLock.acquire(10000);
									}
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<0>");
								}
							}
						}
					}
					if (timeEnd!=null&&timeEnd.length()>0) {
						if (timeNowHour >= Integer.parseInt(timeEnd.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeEnd.split(":")[0]) || timeNowMin >= Integer.parseInt(timeEnd.split(":")[1])) {
								if (timeNowDay != timerDateFinish) {
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(4, storedTimer, timeNowDay + "");
									}
									else {
										int slot2 = storedTimer.getSlot();
										String title = storedTimer.getTitle();
										RealmManager.getInstance(currentService).deleteTimers(title, slot2);
									}
									if (wakeLock!=null) {
										wakeLock.acquire(10000);
									}
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<00>");
								}
							}
						}
					}
				}
			}
		}
		// Moment rows have only a start time; a due start either stores today's day through
		// setTimerField(3) or deletes the row, then sends <7>.
		if (timerMomentOn1) {
			for (Timer2 storedTimer : timers) {
				if (storedTimer.getTitle().equals("MOMENT_OUT_1_V2")) {
					String timeStart = storedTimer.getNote();
					int slot = storedTimer.getSlot();
					int timerDateStart = storedTimer.getText().length()!=0 ? Integer.parseInt(storedTimer.getText()) : 0;
					boolean isOff = Integer.parseInt(storedTimer.getUrl())==1;
					if (timeStart!=null) {
						if (timeNowHour >= Integer.parseInt(timeStart.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeStart.split(":")[0]) || timeNowMin >= Integer.parseInt(timeStart.split(":")[1])) {
								if (timeNowDay != timerDateStart) {
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(3, storedTimer, timeNowDay + "");
									}
									else {
										int slot2 = storedTimer.getSlot();
										String title = storedTimer.getTitle();
										RealmManager.getInstance(currentService).deleteTimers(title, slot2);
									}
									if (wakeLock!=null) {
										wakeLock.acquire(10000);
									}
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<7>");
								}
							}
						}
					}
				}
			}
		}
		// Same steps as the group above for MOMENT_OUT_2_V2 rows, sending code <8>.
		if (timerMomentOn2) {
			for (Timer2 storedTimer : timers) {
				if (storedTimer.getTitle().equals("MOMENT_OUT_2_V2")) {
					String timeStart = storedTimer.getNote();
					int slot = storedTimer.getSlot();
					int timerDateStart = storedTimer.getText().length()!=0 ? Integer.parseInt(storedTimer.getText()) : 0;
					boolean isOff = Integer.parseInt(storedTimer.getUrl())==1;
					if (timeStart!=null) {
						if (timeNowHour >= Integer.parseInt(timeStart.split(":")[0])) {
							if (timeNowHour > Integer.parseInt(timeStart.split(":")[0]) || timeNowMin >= Integer.parseInt(timeStart.split(":")[1])) {
								if (timeNowDay != timerDateStart) {
									if (isOff) {
										RealmManager.getInstance(currentService).setTimerField(3, storedTimer, timeNowDay + "");
									}
									else {
										int slot2 = storedTimer.getSlot();
										String title = storedTimer.getTitle();
										RealmManager.getInstance(currentService).deleteTimers(title, slot2);
									}
									if (wakeLock!=null) {
										wakeLock.acquire(10000);
									}
									SmsSimUtil.selectSim(slot)
											.sendMessage(getApplicationContext(),
													RealmManager.getInstance(currentService).getItem(slot).getDescription(), "<8>");
								}
							}
						}
					}
				}
			}
		}
	}

}
