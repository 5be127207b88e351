// Stand-in for the support library's FlingAnimation (support-dynamic-animation 28.0.0, not served here): the velocity
// decays exponentially with the friction until it is too slow to show or a bound is reached.
package android.support.animation;

import android.view.View;

public final class FlingAnimation extends DynamicAnimation<FlingAnimation> {

    private static final float FRICTION_MULTIPLIER = -4.2f;
    /** Velocity (per second) below which the fling stops. */
    private static final float VELOCITY_THRESHOLD = MIN_VISIBLE_CHANGE * 0.75f * 62.5f;

    private float friction = FRICTION_MULTIPLIER;

    public FlingAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public FlingAnimation setFriction(float friction) {
        if (friction <= 0) {
            throw new IllegalArgumentException("Friction must be positive");
        }
        this.friction = friction * FRICTION_MULTIPLIER;
        return this;
    }

    @Override
    boolean updateValueAndVelocity(long deltaMs) {
        float decay = (float) Math.exp(deltaMs / 1000f * friction);
        value = value - velocity / friction + velocity / friction * decay;
        velocity = velocity * decay;
        return Math.abs(velocity) < VELOCITY_THRESHOLD;
    }
}
