package com.bosch.myspin.keyboardlib;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

/**
 * Implementation of a property that is connected to some target property and
 * animates its value along a {@link Path}.
 *
 * @param <T> The type of the object to be animated along the {@link Path}.
 */
class PathPointProperty<T> extends Property<T, Float> {

	/**
	 * Property that is affected by point's movement along the path.
	 */
	private final Property<T, PointF> targetProperty;
	/**
	 * The path to be used as an animation path for the {@link #targetProperty}.
	 */
	private final PathMeasure pathMeasure;
	/**
	 * The data array for the getPosTan of {@link #pathMeasure} containing X and Y values,
	 * it will be filled during each invocation of the {@link #set(Object, Float)} {@link
	 * PathMeasure}.
	 *
	 * @see PathMeasure#getPosTan(float, float[], float[])
	 */
	private final float position[] = new float[2];
	/**
	 * A helper field to pass result of {@link PathMeasure PathMeasure calculations} to
	 * {@link #targetProperty targetProperty} with minimal number of allocations  during
	 * invocations of the {@link #set(Object, Float)} method.
	 */
	private final PointF point = new PointF();
	/**
	 * The length of the animation {@link #pathMeasure path}.
	 */
	private final float pathLength;
	/**
	 * The progress number used to define the position of the point in the {@link #pathMeasure
	 * path}, if the value of this field is 0.5 then the {@link #targetProperty target property}
	 * will use a point that is in the middle of the path.
	 */
	private float progress;

	/**
	 * Creates an instance of the PathPointProperty referencing a target property and allowing to
	 * animate changes along the path defined by {@code path}.
	 *
	 * @param targetProperty The property to be affected by the point's movement along the path.
	 * @param path           The path along which to the {@link #targetProperty} will be animated.
	 */
	PathPointProperty(final Property<T, PointF> targetProperty, final Path path) {
		// The property takes the target's name so animators address both by the same name; values
		// are typed Float as path progress.
		super(Float.class, targetProperty.getName());
		this.targetProperty = targetProperty;
		// false means the path is measured open, so its length excludes any closing segment back
		// to the start.
		pathMeasure = new PathMeasure(path, false);
		pathLength = pathMeasure.getLength();
	}

	/**
	 * Extracts the coordinate of the animated point from the
	 * {@link #pathMeasure animation path} and passes them to
	 * the {@link #targetProperty target property}.
	 *
	 * @param object The object to be animated.
	 * @param value  The new progress along the path.
	 */
	@Override
	public void set(final T object, final Float value) {
		progress = value;
		// Progress is scaled to a distance: with a 200 px path, 0.5 gives the point 100 px along.
		// The tangent is not needed, so null is passed.
		pathMeasure.getPosTan(progress * pathLength, position, null);
		// The same PointF is reused on every call, so the target must copy the coordinates rather
		// than keep the reference.
		point.x = position[0];
		point.y = position[1];
		targetProperty.set(object, point);
	}

	@Override
	public Float get(final T object) {
		// Returns the last progress passed to set, whichever object it was set on; it is 0 before
		// the first set.
		return progress;
	}
}
