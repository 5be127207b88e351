/*
 * Holds drawable resource ids as int constants, declared in name order, for other code to
 * reference by name instead of by number. Most are compile-time constants, so their values are
 * copied into the code that uses them. The two assigned in the static block are not, so they are
 * read from this class when it is initialized.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Drawable resource ids.
 */
public final class DrawableIds2 {
    public static final int bonuspack_bubble = 2131230812;
    public static final int btn_moreinfo = 2131230813;
    public static final int center = 2131230838;
    public static final int ic_menu_compass = 2131230925;
    public static final int ic_menu_mapmode = 2131230926;
    public static final int ic_menu_mylocation = 2131230927;
    public static final int ic_menu_offline = 2131230928;
    public static final int ic_nav_position_icon = 2131230932;
    /**
     * Declared without a value and assigned in the static block, so this is not a constant
     * expression and cannot be used as a switch case label or an annotation value, unlike the
     * initialized fields.
     */
    public static final int map_location;
    public static final int map_marker;
    public static final int marker_default = 2131231068;
    public static final int marker_default_focused_base = 2131231069;
    public static final int moreinfo_arrow = 2131231070;
    public static final int moreinfo_arrow_pressed = 2131231071;
    public static final int navto_small = 2131231136;
    public static final int next = 2131231137;
    public static final int notification_action_background = 2131231138;
    public static final int notification_bg = 2131231139;
    public static final int notification_bg_low = 2131231140;
    public static final int notification_bg_low_normal = 2131231141;
    public static final int notification_bg_low_pressed = 2131231142;
    public static final int notification_bg_normal = 2131231143;
    public static final int notification_bg_normal_pressed = 2131231144;
    public static final int notification_icon_background = 2131231145;
    public static final int notification_template_icon_bg = 2131231146;
    public static final int notification_template_icon_low_bg = 2131231147;
    public static final int notification_tile_bg = 2131231148;
    public static final int notify_panel_notification_icon_bg = 2131231149;
    public static final int osm_ic_center_map = 2131231150;
    public static final int osm_ic_follow_me = 2131231151;
    public static final int osm_ic_follow_me_on = 2131231152;
    public static final int osm_ic_ic_map_ortho = 2131231153;
    public static final int person = 2131231154;
    public static final int previous = 2131231155;
    public static final int round_navigation_white_48 = 2131231156;
    public static final int sharp_add_black_36 = 2131231157;
    public static final int sharp_remove_black_36 = 2131231158;
    public static final int twotone_navigation_black_48 = 2131231161;
    public static final int zoom_in = 2131231162;
    public static final int zoom_out = 2131231163;

    static {
        // Runs once at class initialization; each blank final must be assigned exactly once here
        // or the class does not compile.
        map_location = 2131231041;
        map_marker = 2131231042;
    }
}
