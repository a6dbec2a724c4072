/*
 * Handles JobService's kind 1 message. It queues the timer check as SimpleJobIntentService work,
 * schedules the next job and finishes the current one, so the checks repeat as a chain of one-shot
 * jobs.
 */
package job;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.JobIntentService;

import app.jobs.AlarmScheduler;
import com.talvitia.multivision45.service.JobService;
import com.talvitia.multivision45.service.SimpleJobIntentService;

/**
 * Message 1 of JobService: hands the timer check to SimpleJobIntentService and schedules the
 * next run.
 */
public final class JobHandlerCallback implements Handler.Callback {
    public final int kind;
    public final JobService service;

    public JobHandlerCallback(int kind, JobService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 1:
                // The work carries an empty Intent, so no data is passed with it.
                JobIntentService.enqueueWork(service, SimpleJobIntentService.class, SimpleJobIntentService.DEFAULT_JOB_ID, new Intent());
                // The next job is scheduled before this one finishes so the chain keeps going.
                // AlarmScheduler reuses its single JOB_ID.
                AlarmScheduler.schedule(service);
                // msg.obj must be the running job's JobParameters. Passing false asks for no
                // reschedule, because the next run is already scheduled.
                service.jobFinished((JobParameters) msg.obj, false);
                return true;
        }
        // Any other kind returns false, which leaves the message to the Handler's own
        // handleMessage.
        return false;
    }
}
