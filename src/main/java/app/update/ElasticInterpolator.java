/*
 * Animation interpolator that overshoots and then settles on 1 with a decaying oscillation.
 */
package app.update;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {
    public final double damping;
    public final double frequency;

    public ElasticInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public final float getInterpolation(float input) {
        // Damped cosine oscillation settling at 1
        return (float) (1 + (-1 * Math.pow(Math.E, (double) -input / this.damping) * Math.cos(this.frequency *input)));
    }
}
