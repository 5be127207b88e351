/*
 * Holds drawable resource ids as constants. Four are fixed numeric values set in the static block,
 * and one is taken from R.drawable.
 */
package com.bosch.myspin.keyboardlib;

public final class DrawableIds
{
    public static final int iconActive;
    public static final int iconInactive;
    public static final int iconLarge;
    public static final int iconSmall;
    public static final int icNowPlaying = R.drawable.ic_now_playing;
    
    static {
        iconSmall = 2130837509;
        iconLarge = 2130837510;
        iconActive = 2130837516;
        iconInactive = 2130837517;
    }
}
