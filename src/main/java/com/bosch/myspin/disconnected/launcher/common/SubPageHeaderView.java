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
 * Custom view for the header of a sub page.
 * Composes the {@link ImageView} for the icon (reporting the info or export mode), the {@link TextView} for the title
 * and the button to go back.
 *
 */
public class SubPageHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private HeaderListener.HeaderMode headerMode = HeaderListener.HeaderMode.NONE;
    private HeaderListener listener;

    /**
     * Constructor used by the layout inflater
     *
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view. contain the title and icon resource and boolean
     *                for the enabling the icon and button.
     */
    public SubPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutIds.subPageHeader, attrs);
    }

    /**
     * Protected so a subclass can inflate a different layout. That layout must still contain the
     * subHeader title, icon and back ids, or the lookups below return null.
     */
    protected void initViews(int layoutResId, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResId, this, true);
        titleView = (TextView) findViewById(ViewIds.subHeaderTitle);
        ImageView actionView = (ImageView) findViewById(ViewIds.subHeaderIcon);
        findViewById(ViewIds.subHeaderBack).setOnClickListener(this);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIndices.subPageHeaderView);
        final String titleRes = a.getString(AttrIndices.subPageHeaderTitle);
        final Drawable drawable = a.getDrawable(AttrIndices.subPageHeaderIcon);
        final boolean action = a.getBoolean(AttrIndices.subPageHeaderIconClickable, false);
        // The mode is mapped by ordinal, so reordering HeaderMode changes how existing layout XML
        // is read. A missing attribute (-1) leaves the mode at NONE.
        final int mode = a.getInt(AttrIndices.headerMode, -1);
        if (mode == HeaderListener.HeaderMode.INFORMATION.ordinal()) {
            headerMode = HeaderListener.HeaderMode.INFORMATION;
        } else if (mode == HeaderListener.HeaderMode.EXPORT.ordinal()) {
            headerMode = HeaderListener.HeaderMode.EXPORT;
        }
        // Every attribute must be read before recycling, because the array is returned to a shared
        // pool.
        a.recycle();

        titleView.setText(titleRes);
        // The icon only reacts to clicks when a drawable is set and the clickable flag is true.
        if (drawable != null) {
            actionView.setImageDrawable(drawable);
            if (action) {
                actionView.setOnClickListener(this);
            }
        } else {
            // INVISIBLE, unlike GONE in the main header, keeps the icon's space. This keeps the
            // title position the same whether or not an icon is shown.
            actionView.setVisibility(INVISIBLE);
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

    /**
     * Set a title to the header
     *
     * @param title string to be added as the title
     */
    public void setTitle(String title) {
        // titleView is set during construction, so this is safe to call at any time after the view
        // is built.
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (listener != null) {
            if (v.getId() == ViewIds.subHeaderBack) {
                listener.onBack();
            } else if (v.getId() == ViewIds.subHeaderIcon) {
                listener.onModeSelected(headerMode);
            }
        }
    }
}
