package com.bosch.myspin.disconnected;

/**
 * The LayoutIds class wraps all needed layout resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class LayoutIds {
    public static final int activitySplashScreen = R.layout.activity_splash_screen;
    public static final int fragmentRegionList = R.layout.fragment_region_list;
    public static final int fragmentRegionListWhitelist = R.layout.fragment_region_list_whitelist;
    public static final int initialSetupActivity = R.layout.initial_setup_activity;
    public static final int layoutPermissions = R.layout.layout_permissions;
    public static final int layoutWebView = R.layout.layout_web_view;
    public static final int layoutWelcome = R.layout.layout_welcome;
    public static final int navigationBar = R.layout.navigation_bar;
    public static final int permissionRequestView = R.layout.permission_request_view;
    public static final int regionListItem = R.layout.region_list_item;
    public static final int layoutLauncherMain = R.layout.layout_launcher_main;
    public static final int layoutWelcomeTip = R.layout.layout_welcome_tip;
    public static final int mainMenuItem = R.layout.main_menu_item;
    public static final int mainPageHeader = R.layout.main_page_header;
    public static final int subPageHeader = R.layout.sub_page_header;
    public static final int activityModalHtml = R.layout.activity_modal_html;
}
