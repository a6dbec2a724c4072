/*
 * Transition set that, on API 21 and later, animates bounds, transforms, image matrices and clip
 * bounds together with an explode effect; below API 21 it contains no transitions.
 */
package ui.action;

import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Explode;
import android.transition.TransitionSet;

public final class AnimationTransitionSet extends TransitionSet {


    public AnimationTransitionSet() {
        final int version = Build.VERSION.SDK_INT;

        // All child transitions start at the same time rather than one after another.
        setOrdering(ORDERING_TOGETHER);

        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());

            addTransition(new ChangeClipBounds());

            addTransition(new Explode());

        }
    }
}
