/*
 * Base fragment for widgets: onCreateView inflates a shared frame, copies the widget size and row
 * height from the fragment arguments into fields, reads the row height from DisplayUtils into
 * density, and then adds the view returned by the subclass's createContentView into the frame's
 * content container. Because the fields are filled before createContentView is called, subclasses
 * can size their content from them there.
 */
package com.bosch.myspin.connectedcommon.widgetbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ViewIds;

/**
 * Base class for all widget fragments
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class WidgetFragment extends Fragment implements View.OnClickListener {
    /** The size of this widget on the display */
    protected WidgetSize size;
    /**
     * Row height from the WIDGET_BUNDLE_KEY_ROW_HEIGHT argument; stays 0 if that argument is
     * absent.
     */
    protected float rowHeight;
    /** One layout unit of the car screen in pixels (the height of a layout row); widgets size their views in it */
    protected float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.widgetFrame, container, false);

        // The instanceof checks mean a missing bundle or a mistyped argument leaves the field
        // unchanged instead of throwing.
        if (this.getArguments() != null && this.getArguments().getParcelable("WIDGET_BUNDLE_KEY_SIZE") instanceof WidgetSize) {
            this.size = this.getArguments().getParcelable("WIDGET_BUNDLE_KEY_SIZE");
        }
        if (this.getArguments() != null && this.getArguments().getSerializable("WIDGET_BUNDLE_KEY_ROWS") instanceof Integer) {
            this.getArguments().getSerializable("WIDGET_BUNDLE_KEY_ROWS");
        }
        if (this.getArguments() != null && this.getArguments().getSerializable("WIDGET_BUNDLE_KEY_ROW_HEIGHT") instanceof Float) {
            this.rowHeight = (Float)this.getArguments().getSerializable("WIDGET_BUNDLE_KEY_ROW_HEIGHT");
        }

        this.density = DisplayUtils.getRowHeight();

        ViewGroup contentView = (ViewGroup) rootView.findViewById(ViewIds.widgetContent);
        // Called last, after every field above has been set.
        contentView.addView(createContentView(inflater, container, savedInstanceState));

        return rootView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
