package com.bosch.myspin.keyboardlib;

public final class AttrIds {
    /**
     * Resource attribute ids fixed at class load; each value is the hex in its field name.
     */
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
}
