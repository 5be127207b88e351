package com.bosch.myspin.connectedcommon.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bosch.myspin.keyboardlib.DisplayUtils;

/**
 * A wrapper for TextView.
 * This class corrects the text size by the scale factor of {@link DisplayUtils} and disables the font padding.
 */
@SuppressWarnings("UnusedDeclaration")
@Keep
public class ConnectedTextView extends AppCompatTextView {
	public ConnectedTextView(Context context) {
		super(context);
		this.init();
	}

	public ConnectedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public ConnectedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * Calculates and applies the text size fix.
	 *
	 * @param size the text size before the correction
	 * @param unit the unit for size
	 */
	private void applyTextSizeCorrection(float size, int unit) {
		// The size is multiplied by 6 and divided by the layout row count before it reaches the
		// superclass, so 3 rows turn 12 into 24 in the same unit.
		super.setTextSize(unit, size * 6 / DisplayUtils.getRowCount());
	}

	/**
	 * Applies the correction to the current text size.
	 */
	private void init() {
		// getTextSize returns pixels, so the current size is re-applied as pixels; running this in
		// each constructor corrects the size taken from XML attributes.
		applyTextSizeCorrection(getTextSize(), TypedValue.COMPLEX_UNIT_PX);
		setIncludeFontPadding(false);
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * This implementation corrects the size.
	 */
	@Override
	public void setTextSize(float size) {
		// The size is treated as scaled pixels here, as in the inherited contract.
		this.applyTextSizeCorrection(size, TypedValue.COMPLEX_UNIT_SP);
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * This implementation corrects the size.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		applyTextSizeCorrection(size, unit);
	}
}
