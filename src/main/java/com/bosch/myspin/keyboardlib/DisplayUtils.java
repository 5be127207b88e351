/*
 * Reads the head unit's screen geometry from the ServerSdk singleton and turns it into layout
 * values: row height, row count, aspect ratio, diagonal in inches, width and height. Every getter
 * catches SdkException, logs it and returns a fixed fallback, so that exception never reaches
 * callers. getRowHeight builds on getRowCount, so a failed row-count query still yields a height,
 * based on 6 rows.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Point;
import android.util.Log;

import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;

public class DisplayUtils {
    public static float getRowHeight() {
        // 164 is kept only when the screen size or scale query throws; a failing row-count query
        // does not reach this fallback because getRowCount handles it itself.
        int rowHeight = 164;
        try {
            double rowFraction = 1.0 / getRowCount();
            Point maxScreenSize = ServerSdk.getInstance().getScreenSize();
            float screenScale = ServerSdk.getInstance().getScreenScaleFactor();
            // The scaled screen height is split evenly across the rows and truncated. Example:
            // height 480, scale 1.5, 6 rows gives 480 * 1.5 / 6 = 120.
            rowHeight = (int) (maxScreenSize.y * screenScale * rowFraction);
        } catch (SdkException e) {
            Log.e("MS:Ext.ScreenHelper", "Physical external screen size can not be get. Fallback to default rowHeight: " + 164);
        }
        return (float) rowHeight;
    }

    public static int getRowCount() {
        int rowCount = 6;
        try {
            rowCount = ServerSdk.getInstance().getLayoutRowCount();
        } catch (SdkException e) {
            Log.e("MS:Ext.ScreenHelper", "Can not retrieve the Layout Row Count. Fallback to default rows: " + 6, e);
        }
        return rowCount;
    }

    public static float getScreenRatio() {
        float ratio = 1.5825472f;
        try {
            Point maxScreenSize = ServerSdk.getInstance().getScreenSize();
            // Width over height. Example: 800 by 480 gives about 1.667. The fallback 1.5825472 is
            // kept when the SDK throws.
            ratio = (((float) maxScreenSize.x) * 1.0f) / ((float) maxScreenSize.y);
        } catch (SdkException | ArithmeticException e) {
            Log.e("MS:Ext.ScreenHelper", "Physical external screen size can not be get. Fallback to default screenRatio: " + 1.5825472f);
        }
        return ratio;
    }

    /**
     * The diagonal of the head unit's screen in inches, from its physical size in millimetres.
     * Falls back to 6 inches when the SDK throws.
     */
    public static float getDisplaySizeInches() {
        float inches = 6f;
        try {
            Point physicalSize = ServerSdk.getInstance().getPhysicalScreenSize();
            // Diagonal of the physical size in millimetres, divided by 25.4 mm per inch. Example:
            // 200 by 120 mm gives a hypotenuse of about 233.2 mm, which is about 9.18 inches.
            inches = (float) (Math.hypot(physicalSize.x, physicalSize.y) / 25.4);
        } catch (SdkException e) {
            Log.e("MS:Ext.ScreenHelper", "Physical external screen size can not be get. Fallback to default size: " + 6f);
        }
        return inches;
    }

    /**
     * @return the width of the car screen in pixels; 0 when the SDK can't tell.
     */
    public static float getScreenWidth() {
        try {
            return ServerSdk.getInstance().getScreenSize().x;
        } catch (SdkException e) {
            Log.e("MS:Ext.ScreenHelper", "Screen size can not be get. Fallback to 0");
            return 0f;
        }
    }

    /**
     * @return the height of the car screen in pixels; 0 when the SDK can't tell.
     */
    public static float getScreenHeight() {
        try {
            return ServerSdk.getInstance().getScreenSize().y;
        } catch (SdkException e) {
            Log.e("MS:Ext.ScreenHelper", "Screen size can not be get. Fallback to 0");
            return 0f;
        }
    }
}
