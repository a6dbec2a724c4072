package com.talvitia.multivision45.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.os.Handler;
import android.os.Message;

import job.JobHandlerCallback;

@SuppressLint("NewApi")
public class JobService extends android.app.job.JobService {

	public final Handler handler = new Handler(new JobHandlerCallback(1, this));

	@Override
	public final boolean onStartJob(JobParameters params) {
		// Work is handed to the handler as message 1. Returning true keeps the job running until
		// the handler calls jobFinished.
		handler.sendMessage(Message.obtain(handler, 1, params));
		return true;
	}

	@Override
	public final boolean onStopJob(JobParameters params) {
		// Drops only pending message 1. Returning false asks the system not to reschedule the job.
		handler.removeMessages(1);
		return false;
	}

}
