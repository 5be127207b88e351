// Stand-in for the support library's dynamic-animation module (com.android.support:support-dynamic-animation 28.0.0),
// which no registry reachable here serves. Only the members the project calls; values advance once per frame
// (Choreographer) by the fling or spring physics of the subclass.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> implements Choreographer.FrameCallback {

    /** A float property of a view that an animation drives. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty SCROLL_Y = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setScrollY((int) value);
        }

        @Override
        public float getValue(View view) {
            return view.getScrollY();
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    /** One pixel: below this a change of a view property is not visible. */
    static final float MIN_VISIBLE_CHANGE = 1f;

    private final View target;
    private final ViewProperty property;
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    float value;
    float velocity;
    private boolean startValueSet;
    float maxValue = Float.MAX_VALUE;
    float minValue = -Float.MAX_VALUE;
    private boolean running;
    private long lastFrameNanos;

    DynamicAnimation(View target, ViewProperty property) {
        this.target = target;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMaxValue(float max) {
        maxValue = max;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.add(listener);
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Unlike the support library, this stub does not check that it is called on the main thread;
     * the library's start throws otherwise.
     */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet) {
            value = property.getValue(target);
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void cancel() {
        if (running) {
            end(true);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // The first frame advances the physics by an assumed 16 ms. The library's first frame only
        // records its time and sets the current value, so this stub moves one frame sooner.
        long deltaMs = lastFrameNanos == 0 ? 16 : Math.max(1, (frameTimeNanos - lastFrameNanos) / 1_000_000);
        lastFrameNanos = frameTimeNanos;
        boolean finished = updateValueAndVelocity(deltaMs);
        value = Math.max(minValue, Math.min(maxValue, value));
        if (value == maxValue || value == minValue) {
            finished = true;
        }
        property.setValue(target, value);
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            if (!running) {
                return;
            }
            listener.onAnimationUpdate(this, value, velocity);
        }
        if (!running) {
            return;
        }
        if (finished) {
            end(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private void end(boolean canceled) {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    /** Advances value and velocity by deltaMs; true when the animation has come to rest. */
    abstract boolean updateValueAndVelocity(long deltaMs);
}
