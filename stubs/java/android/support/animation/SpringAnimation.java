// Stand-in for the support library's SpringAnimation (support-dynamic-animation 28.0.0, not served here): moves a
// view property along its SpringForce until it rests at the final position.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    private static final float VALUE_THRESHOLD = MIN_VISIBLE_CHANGE * 0.75f;
    private static final float VELOCITY_THRESHOLD = VALUE_THRESHOLD * 62.5f;
    private static final int STEPS_PER_MS = 4;

    private SpringForce spring;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    boolean updateValueAndVelocity(long deltaMs) {
        float dt = 1f / (1000f * STEPS_PER_MS);
        // Integrates numerically in quarter-millisecond Euler steps, where the support library
        // evaluates the damped spring's closed-form solution for the whole delta.
        for (long i = 0; i < deltaMs * STEPS_PER_MS; i++) {
            velocity += spring.acceleration(value, velocity) * dt;
            value += velocity * dt;
        }
        if (Math.abs(velocity) < VELOCITY_THRESHOLD && Math.abs(value - spring.getFinalPosition()) < VALUE_THRESHOLD) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
