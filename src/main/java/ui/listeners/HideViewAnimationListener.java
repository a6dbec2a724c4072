package ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.talvitia.multivision45.controller.ActivityHome;

/**
 * Hides the home screen's guarantee alert when its animation finishes.
 */
public final class HideViewAnimationListener implements Animation.AnimationListener {

    public final ActivityHome home;

    /**
     * Creates a hide-on-finish animation listener.
     *
     * @param home home activity that owns the alert view.
     */
    public HideViewAnimationListener(ActivityHome home) {
        this.home = home;
    }

    /**
     * No-op for animation repeats.
     *
     * @param animation ignored animation instance.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // Required by the Animation API and intentionally left empty.
    }

    /**
     * Hides the guarantee alert after the animation completes.
     *
     * @param animation completed animation instance.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the alert from layout. Without it the alert would stay where the
        // animation left it.
        home.layoutGuaranteeAlert.setVisibility(View.GONE);
    }

    /**
     * No-op for animation start events.
     *
     * @param animation ignored animation instance.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // Required by the Animation API and intentionally left empty.
    }
}
