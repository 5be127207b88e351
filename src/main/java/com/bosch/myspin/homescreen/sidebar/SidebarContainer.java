package com.bosch.myspin.homescreen.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bosch.myspin.keyboardlib.StyleableRes;

/**
 * The {@link SidebarContainer} is the first view that defines the FrameLayout element from layout XML file.
 */
@Keep
public class SidebarContainer extends FrameLayout {

    /**
     * this defines the width in units of one sixth of the measured height
     */
    private float width = 1;

    /**
     * Constructor
     *
     * @param context the Android context
     */
    public SidebarContainer(Context context) {
        // No attribute set exists here, so the width stays at its default of one sixth of the
        // measured height.
        super(context);
        init(null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is being constructed from
     * an XML file, supplying attributes that were specified in the XML file.
     *
     * @param context the Android context
     * @param attrs   the attribute set with configuration information
     */
    public SidebarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Constructor that is called when inflating a view from XML with defaultStyle given. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     *
     * @param context      the Android context
     * @param attrs        the attribute set with configuration information
     * @param defStyleAttr the default style to apply to this view
     */
    public SidebarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Constructor that is called when inflating a view from XML with defaultStyle given. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     *
     * @param context      the Android context
     * @param attrs        the attribute set with configuration information
     * @param defStyleAttr the default style to apply to this view
     * @param defStyleRes  the default style to apply to this view
     */
    public SidebarContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Initialize the layout parameters and the content of this view.
     *
     * @param attrs the attribute set with configuration information
     */
    private void init(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray attributes =
                    getContext().obtainStyledAttributes(attrs, StyleableRes.SidebarContainerAttrs);
            // A missing attribute falls back to 1, so the sidebar width is one sixth of its
            // height. A value of 3 makes it half the height.
            width = attributes.getFloat(StyleableRes.SidebarContainerWidth, 1);
            // The TypedArray must be recycled once the value has been read.
            attributes.recycle();
        }
    }

    /**
     * Measures this view and its content to determine the measured width and the measured height. This method
     * is invoked by measure(int, int) and should be overridden by subclasses to provide
     * accurate and efficient measurement of their contents.
     *
     * @param widthMeasureSpec  horizontal space requirements imposed by the parent
     * @param heightMeasureSpec vertical space requirements imposed by the parent
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures only to find the height. The width it produces is discarded
        // further down.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // we define always 6 blocks for height
        int scaleAbleHeight = (int) (getMeasuredHeight() * (width / 6f));
        // The width comes from the height: a measured height of 600 with width 1 gives 600 * (1/6)
        // = 100 px. The width mode the parent chose is kept.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(scaleAbleHeight), MeasureSpec.getMode(widthMeasureSpec));

        // A second pass is needed so the children are measured against the width derived from the
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the width of this view.
     *
     * @param width the new width of this view
     */
    public void setWidth(int width) {
        // The int is stored as the float factor and applies from the next measure pass.
        this.width = width;
    }
}
