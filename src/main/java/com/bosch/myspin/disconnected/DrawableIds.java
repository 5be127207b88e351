/*
 * Gathers drawable resource IDs from the generated R.drawable class as int constants for icons and
 * backgrounds. The values are only IDs and still have to be resolved against a Context, for
 * example with ContextCompat.getDrawable; the class holds no drawables itself.
 */
package com.bosch.myspin.disconnected;

/**
 * The DrawableIds class wraps all needed drawable resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class DrawableIds {
    public static final int appsIcon = R.drawable.apps_icon;
    public static final int blockScreenContentIcon = R.drawable.block_screen_content_icon;
    public static final int contactsIcon = R.drawable.contacts_icon;
    public static final int drawableSettings = R.drawable.drawable_settings;
    public static final int grantedIcon = R.drawable.granted_icon;
    public static final int guideIcon = R.drawable.guide_icon;
    /**
     * These four fields keep the drawable file names as their field names, while the other fields
     * use camel case.
     */
    public static final int ic_bluetooth_black_24dp = R.drawable.ic_bluetooth_black_24dp;
    public static final int ic_location = R.drawable.ic_location;
    public static final int ic_overlay = R.drawable.ic_overlay;
    public static final int ic_wlan = R.drawable.ic_wlan;
    public static final int iconAccessory = R.drawable.icon_accessory;
    public static final int iconBackground = R.drawable.icon_background_location;
    public static final int iconBackgroundLocation = R.drawable.icon_background_location;
    public static final int iconLocation = R.drawable.icon_location;
    public static final int iconOptional = R.drawable.icon_optional;
    /**
     * NewsMainFragment.getIcon loads this drawable, so replacing it changes the news entry's icon
     * in the main menu.
     */
    public static final int infoIcon = R.drawable.info_icon;
    public static final int itemBackground = R.drawable.item_background;
    public static final int launcherIcon = R.drawable.launcher_icon;
    public static final int listBackground = R.drawable.list_background;
    public static final int listDivider = R.drawable.list_divider;
    public static final int menuItemBackground = R.drawable.menu_item_background;
    public static final int menuItemPinnedBackground = R.drawable.menu_item_pinned_background;
    public static final int navigationAppIcon = R.drawable.navigation_app_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int pageIcon = R.drawable.page_icon;
    public static final int pendingIcon = R.drawable.pending_icon;
    public static final int regionSelectionBackground = R.drawable.region_selection_background;
    public static final int vehicleFinderActionIcon = R.drawable.vehicle_finder_action_icon;
    public static final int vehicleFinderNotificationIcon = R.drawable.vehicle_finder_notification_icon;
}
