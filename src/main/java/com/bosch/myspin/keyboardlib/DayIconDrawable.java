/*
 * Draws a calendar-style day icon: a date string above an abbreviated weekday, both centered
 * horizontally in the drawable's bounds. The constructor formats both strings once from the given
 * time and builds two centered paints that differ only in text size. draw() works out the vertical
 * positions from the current bounds on every call. Intrinsic size comes only from setSize, and
 * alpha and color filters are passed on to both paints.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.virtualapps.calendar.data.DateFormats;

import java.util.Date;

public class DayIconDrawable extends Drawable {
	private final Paint weekdayPaint;
	private final Paint datePaint;
	private final String weekdayText;
	private final String dateText;
	private final int iconSpacing;
	/**
	 * Stays -1 until setSize is called, which Drawable treats as having no intrinsic size.
	 */
	private int size = -1;

	public DayIconDrawable(final long time, final Context context, final int textColor, final int mediumFontSize, final int smallFontSize, final int spacing) {
		final Date date = new Date(time);
		dateText = DateFormats.getDateFormat().format(date);
		// Periods are stripped from the formatted weekday, so a value such as "Mo." is drawn as
		// "Mo".
		weekdayText = DateFormats.getWeekdayFormat().format(date).replace(".", "");
		iconSpacing = spacing;

		datePaint = createPaint(context, mediumFontSize, textColor);
		weekdayPaint = createPaint(context, smallFontSize, textColor);
	}

	private static void drawDate(final String dateText, final Canvas canvas, final Paint datePaint, final int width, final int bigBaselineY, final int iconOffsetY) {
		// The middle of the width is the text's center because the paint uses Align.CENTER.
		final int x = width / 2;
		canvas.drawText(dateText, x, bigBaselineY + iconOffsetY, datePaint);
	}

	private static void drawWeekday(final String weekdayText, final Canvas canvas, final Paint weekdayPaint, final int width, final int weekdayBaselineY) {
		final Rect textDimensions = new Rect();
		weekdayPaint.getTextBounds(weekdayText, 0, weekdayText.length(), textDimensions);
		// Adding the measured text height pushes the baseline down, so the top of the weekday
		// glyphs sits near weekdayBaselineY instead of their bottom.
		canvas.drawText(weekdayText, width / 2, weekdayBaselineY + textDimensions.height(), weekdayPaint);
	}

	private Paint createPaint(final Context context, final int size, final int color) {
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(android.support.v4.content.res.ResourcesCompat.getFont(context, FontIds.DEFAULT));
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);

		return paint;
	}

	public void setSize(final int size) {
		this.size = size;
	}

	@Override
	public void draw(final Canvas canvas) {
		final int size = getBounds().width();

		int width = getBounds().width();
		int height = getBounds().height();
		// Height is the diameter only for wider-than-tall bounds, and then no vertical offset is
		// used. For 100x160 bounds the diameter is 100 and the offset (160-100)/2 = 30, with the
		// big baseline at 60. With spacing 10 the date baseline is 60+30-3 = 87 and the weekday
		// starts at 60+30+2 = 92.
		final int diameter = (width > height && height > 1) ? height : width;
		final int offset = diameter == width ? (height - diameter) / 2 : 0;
		final int bigBaselineY = (int) (diameter * 0.6);
		drawDate(dateText, canvas, datePaint, size, bigBaselineY, offset - (int) (iconSpacing / 2.0f * 0.6f));
		drawWeekday(weekdayText, canvas, weekdayPaint, size, bigBaselineY + offset + (int) (iconSpacing / 2.0f * 0.4f));
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public void setAlpha(final int alpha) {
		datePaint.setAlpha(alpha);
		weekdayPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		datePaint.setColorFilter(cf);
		weekdayPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
