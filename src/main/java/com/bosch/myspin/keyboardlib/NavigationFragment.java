/*
 * Builds a navigation row with previous and next buttons around a title, and drives it from both
 * touch clicks and focus-control key events. onCreateView inflates the row, sizes the divider and
 * buttons from the row height, and routes both button clicks to onClick. onFocusEvent maps key
 * actions onto the same buttons: key down shows the pressed state and key up invokes the subclass
 * callbacks. Subclasses supply the item count, the colors and the previous, next and center
 * behavior, and call updateButtons after the position changes so that disabled buttons ignore
 * keys. onCreateView must run before any focus event or updateButtons call, because those use the
 * view fields it assigns.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.virtualapps.common.ui.ChevronDrawable;
import com.bosch.myspin.virtualapps.common.ui.RoundRectDrawable;

import java.util.Objects;

/** Base class for navigation row. */
public abstract class NavigationFragment extends BaseFragment implements FocusEventListener, View.OnClickListener {

    /**
     * Assigned in onCreateView and null until then.
     */
    protected ImageView nextButton;
    protected ImageView previousButton;
    protected ConstraintLayout rootLayout;
    protected TextView titleView;
    protected View divider;

    /** Handle focus event and press the matching navigation button. */
    @Override
    public boolean onFocusEvent(final MySpinFocusControlEvent focusControlEvent) {

        boolean rtl = false;

        int direction = getResources().getConfiguration().getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            rtl = true;
        }

        int keyCode = focusControlEvent.getKeyCode();
        // In a right-to-left layout, left and right are swapped before the action is handled, so a
        // KEYCODE_DPAD_LEFT press acts as DPAD_RIGHT and selects next.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (rtl) {
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (rtl) {
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                }
                break;
            default:
                break;
        }

        // ACTION_UP and action 1011 are handled the same way, so the previous or next callback
        // fires when the key is released rather than when it is pressed.
        switch (focusControlEvent.getAction()) {
            case KeyEvent.ACTION_UP:
            case 1011:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case 1000:
                    case 1002:
                        // If the button is disabled the event is still consumed, because true is
                        // returned, but nothing happens.
                        if (previousButton.isEnabled()) {
                            previousButton.setPressed(false);
                            onPreviousClicked();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case 1001:
                    case 1003:
                        if (nextButton.isEnabled()) {
                            nextButton.setPressed(false);
                            onNextClicked();
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        setCenterPressed(false);
                        onItemReleased();
                        break;
                    default:
                        // Unhandled key codes return false so the event can be processed
                        // elsewhere.
                        return false;
                }
                break;
            // Key down only shows the pressed look and fires no callback; the matching key up
            // releases it.
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case 1000:
                    case 1002:
                        if (previousButton.isEnabled()) {
                            previousButton.setPressed(true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case 1001:
                    case 1003:
                        if (nextButton.isEnabled()) {
                            nextButton.setPressed(true);
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        setCenterPressed(true);
                        break;
                    default:
                        return false;
                }
        }

        // Actions other than up, down and 1011 also reach this line without their key being
        // checked, so they are consumed too.
        return true;
    }

    /** Handle button click. */
    @Override
    public void onClick(final View view) {

        // Matches the clicked view by identity against the button fields, so clicks from any other
        // view are ignored.
        if (view == previousButton) {
            onPreviousClicked();
        } else if (view == nextButton) {
            onNextClicked();
        }
    }

    /** Inflate and configure layout. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.navigationRow, container, false);

        rootLayout = view.findViewById(ViewIds.rootLayout);

        final float baseMetrics = DisplayUtils.getRowHeight();

        divider = view.findViewById(ViewIds.divider);
        // The divider is 1.5 times the row height, truncated by the cast; for example, a 40.0 row
        // height gives 60.
        divider.getLayoutParams().height = (int) (baseMetrics * 1.5f);

        Context context = Objects.requireNonNull(getContext());
        titleView = view.findViewById(ViewIds.title);
        int titleBackgroundColor = ContextCompat.getColor(context, ColorRes.titleBackground);
        titleView.setBackground(new RoundRectDrawable(titleBackgroundColor));
        // A measure spec of 0 is UNSPECIFIED, so the measured height is the title's natural
        // height. That height is then reused as horizontal padding, so a 30 px title gets 30 px on
        // each side.
        titleView.measure(0, 0);
        int titleHeight = titleView.getMeasuredHeight();
        int titleHorizontalPadding = titleHeight;
        int titleVerticalPadding = (int) context.getResources().getDimension(DimenRes.titleVerticalPadding);
        titleView.setPadding(titleHorizontalPadding, titleVerticalPadding, titleHorizontalPadding, titleVerticalPadding);

        previousButton = view.findViewById(ViewIds.previousButton);
        nextButton = view.findViewById(ViewIds.nextButton);

        float chevronWidth = getResources().getDimension(DimenRes.chevronWidth);
        float chevronHeight = getResources().getDimension(DimenRes.chevronHeight);

        int iconColor = ContextCompat.getColor(context, getIconColorRes());

        // Each button gets its own drawable instance, because a drawable's bounds are set by the
        // view that displays it.
        final ChevronDrawable previousDrawable = new ChevronDrawable(iconColor, chevronWidth, chevronHeight);
        final ChevronDrawable nextDrawable = new ChevronDrawable(iconColor, chevronWidth, chevronHeight);

        int buttonColor = ContextCompat.getColor(context, getButtonColorRes());
        previousButton.setBackgroundColor(buttonColor);
        nextButton.setBackgroundColor(buttonColor);
        previousButton.setImageDrawable(previousDrawable);
        nextButton.setImageDrawable(nextDrawable);

        // The buttons are exactly one row height tall, truncated to int.
        previousButton.getLayoutParams().height = (int) baseMetrics;
        nextButton.getLayoutParams().height = (int) baseMetrics;

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        return view;
    }

    protected void setNextEnabled(boolean nextEnabled) {
        nextButton.setEnabled(nextEnabled);
    }

    protected void setPreviousEnabled(boolean previousEnabled) {
        previousButton.setEnabled(previousEnabled);
    }

    /**
     * Position is zero-based. With 3 items, position 0 disables previous only and position 2
     * disables next only. With 1 item, position 0 disables both buttons.
     */
    protected void updateButtons(int position) {
        if (position == 0 && position != getItemCount() - 1) {
            // First item
            setPreviousEnabled(false);
            setNextEnabled(true);
        } else if (position == 0 && position == getItemCount() - 1) {
            // Only one item
            setPreviousEnabled(false);
            setNextEnabled(false);
        } else if (position == getItemCount() - 1) {
            // Last item
            setPreviousEnabled(true);
            setNextEnabled(false);
        } else {
            // General case
            setPreviousEnabled(true);
            setNextEnabled(true);
        }
    }

    protected abstract int getItemCount();

    /**
     * Called with true on Enter key down, and with false on Enter key up just before
     * onItemReleased.
     */
    protected abstract void setCenterPressed(boolean centerPressed);

    protected abstract void onItemReleased();

    protected abstract void onPreviousClicked();

    protected abstract void onNextClicked();

    /**
     * This and getButtonColorRes return color resource ids that onCreateView resolves with
     * ContextCompat.getColor, for the chevrons and the button backgrounds respectively.
     */
    protected abstract int getIconColorRes();

    protected abstract int getButtonColorRes();

    /**
     * The focus is not restored here.
     */
    @Override
    public boolean onFocusRestore(final boolean isBackKeyDown) {
        // Do nothing
        return false;
    }

    /**
     * Key focus changes are not consumed here.
     */
    @Override
    public boolean onKeyFocusChanged(final int eventType, final boolean isFromSteeringWheel) {
        // Do nothing
        return false;
    }

    /**
     * The row keeps no focus state, so there is never anything to restore, and saveFocusState
     * below is empty.
     */
    @Override
    protected boolean restoreFocus() {
        return false;
    }

    @Override
    protected void saveFocusState() {

    }
}
