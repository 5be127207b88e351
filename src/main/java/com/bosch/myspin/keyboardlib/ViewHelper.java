package com.bosch.myspin.keyboardlib;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/**
 * Provides helper methods for scaled alpha values, view bounds and the
 * transformation matrices of a view hierarchy.
 * <p>
 * The original alpha value of a view is kept as a view tag, so that later
 * alpha values can be applied relative to it.
 */
class ViewHelper
{
    /**
     * De-initializes internal values used for alpha value scaling.
     * <p>
     * Removes the alpha value stored by {@link #storeAlpha(View)}, but only
     * while the view is visible.
     * 
     * @param view
     *            The view to manipulate
     * @see #storeAlpha(View)
     * @see #setScaledAlpha(View, float)
     */
    public void resetAlpha(View view)
    {
        // A hidden view keeps its stored alpha, so a later storeAlpha call does not replace the
        // first stored value.
        if (view.getVisibility() == View.VISIBLE) {
            // only reset alpha when being visible
            view.setTag(R.id.save_non_transition_alpha, null);
        }
    }

    /**
     * Retrieves the relative Alpha value of the view, compared to its stored
     * alpha.
     * 
     * @param view
     *            The view to manipulate
     * @return the relative alpha value of the view
     * @see #storeAlpha(View)
     */
    public float getRelativeAlpha(View view)
    {
        Float storedVal = (Float) view.getTag(R.id.save_non_transition_alpha);
        // Example: stored 0.8 and current 0.4 give 0.5. Without a stored value, the absolute alpha
        // is returned.
        return storedVal != null ? view.getAlpha() / storedVal : view.getAlpha();
    }

    /**
     * Initializes internal value for alpha value scaling.
     * <p>
     * It stores the view's current alpha value. May be called multiple times;
     * only the first call stores a value until {@link #resetAlpha(View)} is
     * called. After this has been called, {@link #setScaledAlpha(View, float)}
     * scales with the stored value.
     * <p>
     * {@link #resetAlpha(View)} performs exactly the oposite.
     * 
     * @param view
     *            The view to manipulate
     * @see #resetAlpha(View)
     * @see #setScaledAlpha(View, float)
     */
    public void storeAlpha(View view)
    {
        // Only the first call stores a value. Otherwise, calling again after setScaledAlpha would
        // capture an already scaled alpha as the base.
        if (view.getTag(R.id.save_non_transition_alpha) == null) {
            view.setTag(R.id.save_non_transition_alpha, view.getAlpha());
        }
    }

    /**
     * Modifies the view's right, left, top and bottom bounds.
     * 
     * @param view
     *            The view to manipulate
     * @param left
     *            new left bound
     * @param top
     *            new top bound
     * @param right
     *            new right bound
     * @param bottom
     *            new bottom bound
     */
    public void setBounds(View view, int left, int top, int right, int bottom)
    {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    /**
     * Sets the view's alpha transparency value while scaling it with the
     * value stored by {@link #storeAlpha(View)} before. Without a stored value
     * the alpha is set as given.
     * 
     * @param view
     *            The view to manipulate
     * @param alpha
     *            The alpha value (0 .. 1) to scale
     * @see #resetAlpha(View)
     * @see #storeAlpha(View)
     */
    public void setScaledAlpha(View view, float alpha)
    {
        Float storedVal = (Float) view.getTag(R.id.save_non_transition_alpha);
        if (storedVal != null) {
            // Example: stored 0.8 and alpha 0.5 set 0.4, so an alpha of 1 restores the stored
            // value.
            view.setAlpha(storedVal * alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    /**
     * Builds up a transformation matrix for the given view.
     * <p>
     * That matrix is the matrix of its parent
     * {@link #accumulatePreMatrix(View, Matrix)} pre-multiplied with the
     * parent's scrolling offset, the view's own position and its own matrix.
     * 
     * @param view
     *            The view to calculate the transformation matrix for
     * @param matrix
     *            the matrix to store the transformation result in
     */
    public void accumulatePreMatrix(View view, Matrix matrix)
    {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View viewParent = (View) parent;
            // Ancestors are handled first, so with pre-multiplication their transforms end up
            // outermost. The recursion stops at the first parent that is not a View.
            accumulatePreMatrix(viewParent, matrix);
            // The parent's scroll offset shifts its children, so it is subtracted before the
            // child's position is added.
            matrix.preTranslate(-viewParent.getScrollX(), -viewParent.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix internalMatrix = view.getMatrix();
        // An identity matrix would not change the result, so it is skipped.
        if (!internalMatrix.isIdentity()) {
            matrix.preConcat(internalMatrix);
        }
    }

    /**
     * Builds up a <b>back</b>-transformation matrix for the given view.
     * <p>
     * That matrix is the matrix of its parent
     * {@link #accumulatePostMatrix(View, Matrix)} post-multiplied with the
     * parent's scrolling offset, the view's own position and the inverse of
     * its own matrix, if that can be inverted.
     * 
     * @param view
     *            The view to calculate the transformation matrix for
     * @param matrix
     *            the matrix to store the transformation result in
     */
    public void accumulatePostMatrix(View view, Matrix matrix)
    {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View viewParent = (View) parent;
            // This mirrors accumulatePreMatrix with post operations, so the ancestors are applied
            // first from the other side.
            accumulatePostMatrix(viewParent, matrix);
            matrix.postTranslate(viewParent.getScrollX(), viewParent.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix internalMatrix = view.getMatrix();
        if (!internalMatrix.isIdentity()) {
            Matrix invertedMatrix = new Matrix();
            // A matrix that cannot be inverted is left out, and only the translations remain.
            if (internalMatrix.invert(invertedMatrix)) {
                matrix.postConcat(invertedMatrix);
            }
        }
    }
}
