/*
 * Keeps a foreground service running that drives a timer task and a repeating wake-up alarm. When
 * destroyed, it asks for the app's services to be started again unless a stop was requested.
 * onCreate sets up the alarm, which broadcasts to BroadcastStartService every 3000 ms, and posts a
 * PostedTask for 2000 ms later. onStartCommand shows the ongoing notification on the first start,
 * or runs stopTimer for the ACTION_STOP_SERVICE action. The static flags isForeground and
 * stopRequested are shared with later instances, and stopRequested decides what onDestroy does.
 */
package com.talvitia.multivision45.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import task.PostedTask;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.controller.ActivitySplash;

import androidx.core.app.NotificationCompat;

@SuppressLint("Registered")
public class ServiceTimer extends Service {
	/**
	 * Set in onCreate and used as the context for the alarm PendingIntent.
	 */
	public ServiceTimer serviceInstance;
	/**
	 * These are static, so values outlive this instance; onCreate resets both to false, and
	 * onStartCommand sets isForeground once the notification is shown.
	 */
	public static boolean isForeground;
	public static boolean stopRequested;
	public Handler handler;
	public PostedTask timerTask;
	public PendingIntent alarmIntent;
	public AlarmManager alarmManager;
	public PowerManager.WakeLock wakeLock;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		Log.i("LOG", "onCreate");

		stopRequested = false;
		isForeground = false;
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		serviceInstance = this;
		handler = new Handler();

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerManager != null) {
			// The wake lock is created here and released in stopTimer.
			wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "timer_service");
		}

		Intent alarmBroadcast = new Intent(this, BroadcastStartService.class);
		alarmBroadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		int flags = 0;
		// From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
		// there and FLAG_UPDATE_CURRENT on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_MUTABLE;
			alarmIntent = PendingIntent.getBroadcast(serviceInstance, 0, alarmBroadcast, flags);
		} else {
			alarmIntent = PendingIntent.getBroadcast(serviceInstance, 0, alarmBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// RTC_WAKEUP with a start time of now and an interval of 3000 ms fires the first broadcast
		// at once, then repeats every 3 s.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 3000, alarmIntent);

		timerTask = new PostedTask(17, this);
		// The timer task first runs 2000 ms after creation; onDestroy and stopTimer remove it
		// through these same handler and timerTask fields.
		handler.postDelayed(timerTask, 2000);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LOG", "onStartCommand");

		// A stop intent sets stopRequested so onDestroy skips the restart broadcast, and sets
		// isForeground so stopTimer calls stopForeground.
		if (intent != null && intent.getAction() != null && intent.getAction().equals("ACTION_STOP_SERVICE")) {
			stopRequested = true;
			isForeground = true;
			stopTimer();
		}
		else {
			// Any other start, including a sticky restart with a null intent, builds and shows the
			// notification only while isForeground is still false.
			if (!isForeground) {
				isForeground = true;

				Intent myIntent = new Intent(this, ActivitySplash.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				int flags2 = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					flags2 = PendingIntent.FLAG_MUTABLE;
				} else {
					flags2 = PendingIntent.FLAG_UPDATE_CURRENT;
				}
				// Request code 5 keeps this activity PendingIntent apart from the broadcast one,
				// which uses code 0; id is later reused as notification id 101.
				int id = 5;
				PendingIntent pending = PendingIntent.getActivity(this, id, myIntent, flags2);

				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_icon);

				String channelId = "";
				Notification notification;
				NotificationCompat.Builder builder;
				// On Android 8 (O) and up, a channel must exist before the notification is posted;
				// creating it again with the same id on later starts is allowed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					channelId = ServiceTimer.class.getName();
					CharSequence name = ServiceTimer.class.getSimpleName(); // The user-visible name of the channel.
					int importance = NotificationManager.IMPORTANCE_LOW;
					NotificationChannel channel = new NotificationChannel(channelId, name, importance);
					channel.setLightColor(Color.BLUE);
					channel.setSound(null, null);
					channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
					NotificationManager localNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					if (localNotificationManager != null) {
						localNotificationManager.createNotificationChannel(channel);
					}
					builder = new NotificationCompat.Builder(this, channelId);
				}
				else {
					// Before O, channels do not exist, so no channel id is passed.
					builder = new NotificationCompat.Builder(this, (String) null);
				}
				builder.setContentTitle(getResources().getString(R.string.app_name));
				builder.setTicker(getResources().getString(R.string.app_name));
				String noficationTitle = getResources().getString(R.string.timer);
				builder.setContentText(noficationTitle + "   ");
				builder.setSmallIcon(R.mipmap.ic_app_icon);
				builder.setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false));
				builder.setDefaults(0);
				// No sound; on Lollipop and up this also sets the notification audio attributes.
				builder.setSound(null);
				builder.setContentIntent(pending);
				// Fixed continuous notification
				builder.setOngoing(true);
				builder.setPriority(Notification.PRIORITY_MAX);
				notification = builder.build();
				// FLAG_NO_CLEAR, together with setOngoing(true), keeps the user from dismissing
				// the notification.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				id = 101;
				// startForeground with id 101 makes this a foreground service;
				// stopForeground(true) in stopTimer removes this notification again.
				startForeground(id, notification);
			}
		}
		// With START_STICKY the system recreates the service after it is killed and calls
		// onStartCommand with a null intent.
		return Service.START_STICKY;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		Log.i("LOG", "onDestroy");
		try {
			// Removing the callbacks stops the posted timer task from running on the handler after
			// the service is gone.
			if (timerTask!=null&&handler!=null) {
				handler.removeCallbacks(timerTask);
			}
		} catch (Exception ex) {
		}
		// Unless a stop was requested, a broadcast to BroadcastStartService makes it call
		// AppUtils.startServices again.
		if (!stopRequested) {
			Intent serviceIntent = new Intent(this, BroadcastStartService.class);
			serviceIntent.setAction("com.talvitia.multivision45.service.BroadcastStartService");
			sendBroadcast(serviceIntent);
		}
	}

	/**
	 * Undoes, in order, what onCreate and onStartCommand set up: foreground state, timer task and
	 * wake lock, alarm, scheduled jobs, and finally the service itself.
	 */
	public final void stopTimer() {
		if (isForeground) {
			Log.i("LOG", "stopForeground");
			stopForeground(true);
		}

		try {
			if (timerTask!=null&&handler!=null) {
				handler.removeCallbacks(timerTask);
			}
			if (wakeLock!=null) {
				// release sits inside the try, so any exception from it is dropped and the alarm
				// below is still cancelled.
				wakeLock.release();
			}
		} catch (Exception ignored) {
		}

		if (alarmManager!=null&&alarmIntent!=null) {
			alarmManager.cancel(alarmIntent);
		}

		// JobScheduler.cancelAll removes every job this app has scheduled, not only ones started
		// from this service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(android.app.job.JobScheduler.class);
			if (jobScheduler!=null) {
				try {
					jobScheduler.cancelAll();
				} catch (Exception ignored) {
				}
			}
		}

		// stopSelf leads to onDestroy; on the ACTION_STOP_SERVICE path stopRequested is already
		// true, so no restart broadcast follows.
		stopSelf();
	}
}
