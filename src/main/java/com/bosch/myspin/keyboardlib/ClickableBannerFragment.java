/*
 * Base fragment that shows a one-row header with a title and an action button that can be hidden.
 * Subclasses supply onActionClicked and call setButtonVisible, and key-focus handling moves focus
 * onto the button while it is visible.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ClickableBannerFragment extends BaseFragment implements View.OnClickListener {
    protected TextView titleView;
    protected ImageView actionButton;
    protected RelativeLayout headerLayout;

    /**
     * Acts only when the focus did not really change, dispatchFocus is 0 and the activity's focus
     * control is active. It then clears the current key focus and makes the button focusable
     * before requesting focus, since requestFocus has no effect on a view that is not focusable.
     * Returns false on every path.
     */
    @Override
    public boolean onKeyFocusChanged(int dispatchFocus, boolean didFocusReallyChanged) {
        boolean handled = false;
        if (!didFocusReallyChanged) {
            if (dispatchFocus == 0 && baseActivity.isFocusControlActive()) {
                if (actionButton.getVisibility() == View.VISIBLE) {
                    clearKeyFocus();
                    actionButton.setFocusable(true);
                    actionButton.setPressed(true);
                    actionButton.requestFocus();
                }
            }
        }
        return handled;
    }

    @Override
    public void requestKeyFocus() {
        // leave the focus on the action button while it holds it
        if (!actionButton.isFocused()) {
            super.requestKeyFocus();
        }
    }

    /**
     * GONE rather than INVISIBLE also frees the button's space and makes onKeyFocusChanged pass
     * the button over.
     */
    protected void setButtonVisible(boolean isVisible) {
        if (isVisible) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == actionButton) {
            onActionClicked();
        }
    }

    protected abstract void onActionClicked();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(LayoutRes.clickable_banner, container, false);
        headerLayout = (RelativeLayout) result.findViewById(ViewIds.header_layout);
        // The params object is the one the header holds, so changing its height in place applies
        // at the next layout; the cast drops any fraction.
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        // The header is one layout row high.
        params.height = (int) DisplayUtils.getRowHeight();

        actionButton = (ImageView) result.findViewById(ViewIds.action_button);
        actionButton.setOnClickListener(this);

        titleView = (TextView) result.findViewById(ViewIds.title);
        return result;
    }
}
