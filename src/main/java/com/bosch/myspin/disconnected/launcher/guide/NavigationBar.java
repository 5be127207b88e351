package com.bosch.myspin.disconnected.launcher.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

/**
 * Contains the back and next buttons and a title and is placed next to the ViewPager.
 *
 */

public final class NavigationBar extends RelativeLayout implements View.OnClickListener {

    private NavigationBarListener listener;
    private ImageView backButton;
    private ImageView iconButton;
    private TextView labelView;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void updateLabelVisibility() {
        // An empty or blank label means that only the next icon is shown. Any other text replaces
        // the icon with the label.
        if (labelView.getText() == null || labelView.getText().toString().trim().isEmpty()) {
            labelView.setVisibility(GONE);
            iconButton.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(VISIBLE);
            iconButton.setVisibility(GONE);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.navigationBar, this, true);
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.navigationBarBackground));
        backButton = (ImageView) findViewById(ViewIds.navigationBack);
        labelView = (TextView) findViewById(ViewIds.navigationLabel);
        iconButton = (ImageView) findViewById(ViewIds.navigationNext);
        backButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        labelView.setOnClickListener(this);
    }

    /**
     * Hide back button.
     */
    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    /**
     * Dim the next icon and the label to indicate that they don't lead anywhere.
     */
    public void dimInactive() {
        TypedValue value = new TypedValue();
        // The alpha is stored as a float resource. resolveRefs is true, so a reference to another
        // resource is followed to its value.
        getResources().getValue(DimenIds.inactiveAlpha, value, true);
        float alpha = value.getFloat();
        iconButton.setAlpha(alpha);
        labelView.setAlpha(alpha);
    }

    /**
     * Show back button.
     */
    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Show the next icon and the label fully opaque to indicate that they lead somewhere.
     */
    public void resetAlpha() {
        // Visibility is recomputed here as well, so the right element, icon or label, shows at
        // full opacity.
        iconButton.setAlpha(1f);
        labelView.setAlpha(1);
        updateLabelVisibility();
    }

    /**
     * Set listener to receive callbacks when the user clicks the back or next button.
     *
     * @param listener Listener to receive callbacks.
     */
    public void setListener(NavigationBarListener listener) {
        this.listener = listener;
    }

    /**
     * Set label text.
     *
     * @param label Text to use as a label.
     */
    public void setLabel(String label) {
        labelView.setText(label);
        updateLabelVisibility();
    }

    /**
     * Called when the user clicks either the back or the next button of this navigation bar.
     * @param v This view.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The icon and the label both mean "next". Only one of them is visible at a time.
            if (v.equals(iconButton) || v.equals(labelView)) {
                listener.onIconClicked();
            }

            if (v.equals(backButton)) {
                listener.onBackClicked();
            }
        }
    }

    /**
     * Callback interface for navigation bar clicks.
     */
    public interface NavigationBarListener {
        void onIconClicked();

        void onBackClicked();
    }
}
