/*
 * Finishes a fade by setting the view's alpha to exactly 1, whatever value the last animation
 * frame left.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Kind 2 (RecordSoundFragment.fadeIn): when the fade ends the view is left fully shown.
 */
public final class FadeListener extends AnimatorListenerAdapter {
    public final Fragment fragment;
    public final int kind;
    public final View view;

    public FadeListener(Fragment fragment, int kind, View view) {
        this.fragment = fragment;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after onAnimationCancel, so a fade that is cut off
        // still leaves the view opaque.
        view.setAlpha(1f);
    }
}
