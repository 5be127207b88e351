/*
 * Holds four int constants assigned in a static initializer, plus four animation resource ids for
 * entering and exiting in left-to-right and right-to-left directions.
 */
package com.bosch.myspin.keyboardlib;

public final class AttrIds {
    public static final int ATTR_7F010014;
    public static final int ATTR_7F010015;
    public static final int ATTR_7F010017;
    public static final int ATTR_7F010018;

    static {
        ATTR_7F010014 = 2130771988;
        ATTR_7F010015 = 2130771989;
        ATTR_7F010017 = 2130771991;
        ATTR_7F010018 = 2130771992;
    }
    public static final int ENTER_LTR = R.anim.anim_enter_ltr;
    public static final int EXIT_LTR = R.anim.anim_exit_ltr;
    public static final int ENTER_RTL = R.anim.anim_enter_rtl;
    public static final int EXIT_RTL = R.anim.anim_exit_rtl;
}
