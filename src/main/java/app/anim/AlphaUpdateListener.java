/*
 * Copies each frame's animated value onto one view's alpha.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Kind 1: sets the view's alpha to the animated value.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public AlphaUpdateListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces floats, such as one made with
        // ValueAnimator.ofFloat.
        view.setAlpha((float) animation.getAnimatedValue());
    }
}
