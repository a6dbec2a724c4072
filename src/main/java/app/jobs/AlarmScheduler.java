package app.jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.talvitia.multivision45.service.JobService;

/** Schedules the JobService run that checks the stored timers. */
public final class AlarmScheduler {
    /** Job id of the timer check; SimpleJobIntentService's work uses its own id. */
    public static final int JOB_ID = 1;

    public static void schedule(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobService.class));
        // About once a minute, as the timers are set to the minute.
        builder.setMinimumLatency(30000);
        builder.setOverrideDeadline(60000);
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }
}
