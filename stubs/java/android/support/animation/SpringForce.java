// Stand-in for the support library's SpringForce (support-dynamic-animation 28.0.0, not served here): a damped
// spring pulling towards its final position.
package android.support.animation;

public final class SpringForce {

    private float finalPosition;
    private float stiffness = 1500f;
    private float dampingRatio = 0.5f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    /** Acceleration at a position and velocity: spring pull plus damping. */
    float acceleration(float position, float velocity) {
        return -stiffness * (position - finalPosition) - 2f * dampingRatio * (float) Math.sqrt(stiffness) * velocity;
    }
}
