package task;

import app.settings2.AddRecipientFragment;
import app.settings2.AddUserFragment;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.talvitia.multivision45.service.ServiceTimer;
import com.talvitia.multivision45.service.SimpleJobIntentService;

/**
 * The app's posted runnables, told apart by kind. Kinds 14 and 15 run once, 1 s after the
 * recipient and user screens are built: the pictures bounce, a hint that tapping one fills its
 * field from the contacts.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object host;

    public PostedTask(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                AddRecipientFragment fragment = (AddRecipientFragment) host;
                AddRecipientFragment.playBounceAnimation(fragment.userImage1);
                AddRecipientFragment.playBounceAnimation(fragment.userImage2);
                AddRecipientFragment.playBounceAnimation(fragment.userImage3);
                AddRecipientFragment.playBounceAnimation(fragment.userImage4);
                AddRecipientFragment.playBounceAnimation(fragment.userImage5);
                return;
            }
            case 15: {
                AddUserFragment fragment = (AddUserFragment) host;
                AddUserFragment.playBounceAnimation(fragment.userImage1);
                AddUserFragment.playBounceAnimation(fragment.userImage2);
                AddUserFragment.playBounceAnimation(fragment.userImage3);
                AddUserFragment.playBounceAnimation(fragment.userImage4);
                return;
            }
            // Kind 17, the timer service's tick (ServiceTimer): hands the timer check to
            // SimpleJobIntentService and comes again in 30 s.
            case 17: {
                ServiceTimer service = (ServiceTimer) host;
                JobIntentService.enqueueWork(service, SimpleJobIntentService.class, SimpleJobIntentService.DEFAULT_JOB_ID, new Intent());
                service.handler.postDelayed(this, 30000);
                return;
            }
            default:
                return;
        }
    }
}
