package com.bosch.myspin.disconnected.launcher.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AttrIndices;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

/**
 * Custom view for the header of a main page.
 * Composes the {@link ImageView} for the icon (reporting the info or export mode), the {@link TextView} for the title,
 * and the menu button.
 *
 */
public class MainPageHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    /**
     * Stays NONE unless the headerMode attribute matches an INFORMATION or EXPORT ordinal.
     */
    private HeaderListener.HeaderMode headerMode = HeaderListener.HeaderMode.NONE;
    private HeaderListener listener;

    /**
     * Constructor used by the layout inflater
     *
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view. contain the title and icon resource and boolean
     *                for the enabling the button.
     */
    public MainPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutIds.mainPageHeader, attrs);
    }

    private void initViews(int layoutResId, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this LinearLayout, so the header views become direct children
        // of it.
        inflater.inflate(layoutResId, this, true);
        titleView = (TextView) findViewById(ViewIds.mainHeaderTitle);
        ImageView actionView = (ImageView) findViewById(ViewIds.mainHeaderIcon);
        findViewById(ViewIds.mainHeaderMenu).setOnClickListener(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIndices.mainPageHeaderView);
        final String titleRes = a.getString(AttrIndices.mainPageHeaderTitle);
        final Drawable drawable = a.getDrawable(AttrIndices.mainPageHeaderIcon);
        final boolean action = a.getBoolean(AttrIndices.mainPageHeaderIconClickable, false);
        // The XML enum values must match the HeaderMode ordinals: 0 is INFORMATION and 1 is
        // EXPORT. A missing attribute reads as -1, and any other value leaves the mode at NONE.
        final int mode = a.getInt(AttrIndices.headerMode, -1);
        if (mode == HeaderListener.HeaderMode.INFORMATION.ordinal()) {
            headerMode = HeaderListener.HeaderMode.INFORMATION;
        } else if (mode == HeaderListener.HeaderMode.EXPORT.ordinal()) {
            headerMode = HeaderListener.HeaderMode.EXPORT;
        }
        // Recycle only after every attribute has been read. The TypedArray must not be used after
        // this call.
        a.recycle();

        // A missing title attribute gives null, which shows as an empty title.
        titleView.setText(titleRes);
        // Without an icon drawable the whole icon container is removed, so it takes no space. The
        // icon only gets a click listener when an icon is set and marked clickable.
        if (drawable != null) {
            actionView.setImageDrawable(drawable);
            if (action) {
                actionView.setOnClickListener(this);
            }
        } else {
            findViewById(ViewIds.mainHeaderIconContainer).setVisibility(GONE);
        }
    }

    /**
     * Set listener for the action taken by the the Header.
     *
     * @param listener to handle the button clicks.
     */
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setListener has been called. The icon reports the mode that was
        // read from XML, which may be NONE.
        if (listener != null) {
            if (v.getId() == ViewIds.mainHeaderMenu) {
                listener.onMenuClicked();
            } else if (v.getId() == ViewIds.mainHeaderIcon) {
                listener.onModeSelected(headerMode);
            }
        }
    }
}
