package com.bosch.myspin.disconnected.launcher.guide;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.myspin.disconnected.ColorIds;

/**
 * UI Element for navigating between steps.
 *
 */

public final class BreadCrumb extends AppCompatImageView implements View.OnClickListener {

    /**
     * Only an active crumb forwards clicks to its listener.
     */
    private boolean active;
    private BreadCrumbListener listener;

    public BreadCrumb(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * @return True if this crumb is active.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Deactivate this crumb.
     */
    public void deactivate() {
        // This changes only the state. The color stays as it is until updateColor is called.
        active = false;
    }

    /**
     * Activate this crumb and mark it as the current one.
     */
    public void activate() {
        // Sets the "current" color straight away. A later updateColor call replaces it with the
        // plain active color.
        active = true;
        setColorFilter(ContextCompat.getColor(getContext(), ColorIds.crumbCurrent), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Updates the color of this breadcrumb according to state.
     */
    public void updateColor() {
        if (active) {
            setColorFilter(ContextCompat.getColor(getContext(), ColorIds.crumbActive), PorterDuff.Mode.SRC_IN);
        } else {
            setColorFilter(ContextCompat.getColor(getContext(), ColorIds.crumbInactive), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Set listener to receive callbacks when this crumb is clicked.
     *
     * @param listener Listener to receive callbacks.
     */
    public void setListener(final BreadCrumbListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the user clicks this crumb. Informs listener when active.
     * @param v This view.
     */
    @Override
    public void onClick(final View v) {
        // Clicks on an inactive crumb are ignored, so the user cannot jump to steps that have not
        // been reached.
        if (listener != null && active) {
            listener.onCrumbClicked(this);
        }
    }

    /**
     * Listener interface for callbacks when a breadcrumb is clicked.
     */
    public interface BreadCrumbListener {
        void onCrumbClicked(final BreadCrumb crumb);
    }
}
