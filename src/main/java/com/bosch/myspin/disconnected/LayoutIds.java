/*
 * Names every layout the app inflates, each constant copied from the generated R.layout class and
 * passed to LayoutInflater by the inflating code. The views a layout must contain are fixed by the
 * findViewById calls of that code, so changing a layout file means checking those calls too.
 */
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
    public static final int emptyPage = R.layout.empty_page;
    public static final int layoutWelcomeTip = R.layout.layout_welcome_tip;
    public static final int mainMenuItem = R.layout.main_menu_item;
    public static final int mainPageHeader = R.layout.main_page_header;
    public static final int subPageHeader = R.layout.sub_page_header;
    public static final int activityModalHtml = R.layout.activity_modal_html;
    public static final int vehicleNotesFragment = R.layout.vehicle_notes_fragment;
    public static final int activityModalRegionChange = R.layout.activity_modal_region_change;
    public static final int fragmentAppSettings = R.layout.fragment_app_settings;
    public static final int fragmentNameOrder = R.layout.fragment_name_order;
    public static final int layoutCheckedRow = R.layout.layout_checked_row;
    public static final int layoutIconRow = R.layout.layout_icon_row;
    public static final int layoutKeyboards = R.layout.layout_keyboards;
    /**
     * NewsMainFragment inflates this for each news row and fills its title and subtitle views with
     * an entry's label and version.
     */
    public static final int layoutListItem = R.layout.layout_list_item;
    public static final int layoutNewFeatureDialog = R.layout.layout_new_feature_dialog;
    public static final int layoutNewFeatureItem = R.layout.layout_new_feature_item;
    public static final int layoutSettingsList = R.layout.layout_settings_list;
    public static final int layoutSimpleRow = R.layout.layout_simple_row;
    public static final int layoutTextRow = R.layout.layout_text_row;
    /**
     * Root layout of the news page in NewsMainFragment.onCreateView, which expects a subPageHeader
     * view and a ListView with the list ID inside it.
     */
    public static final int layoutToggleOptions = R.layout.layout_toggle_options;
    public static final int layoutWebAppLoginItem = R.layout.layout_web_app_login_item;
    public static final int layoutWebAppLoginRow = R.layout.layout_web_app_login_row;
    public static final int nameOrderListItem = R.layout.name_order_list_item;
    public static final int settingsListItem = R.layout.settings_list_item;
    public static final int settingsPermissions = R.layout.settings_permissions;
    public static final int webAppLogin = R.layout.web_app_login;
    public static final int appsFragment = R.layout.apps_fragment;
    public static final int listHeader = R.layout.list_header;
    /**
     * AppsListController inflates this for each app row and looks up itemIcon, itemTitle and
     * itemSubtitle in it; if the layout loses any of the three, getView throws a
     * NullPointerException.
     */
    public static final int listItem = R.layout.list_item;
    /**
     * VehicleLayoutFragment inflates this as its whole view and puts its click listener on the
     * root, so a tap anywhere on it toggles the apps list.
     */
    public static final int vehicleLayoutFragment = R.layout.vehicle_layout_fragment;
    public static final int vehicleFinderInfoView = R.layout.vehicle_finder_info_view;
    public static final int vehicleFinderPage = R.layout.vehicle_finder_page;
    public static final int guideStep = R.layout.guide_step;
    public static final int layoutGuidePage = R.layout.layout_guide_page;
    public static final int disconnectedPage = R.layout.disconnected_page;
    public static final int notificationBanner = R.layout.notification_banner;
    public static final int aboutListItem = R.layout.about_list_item;
    public static final int aboutPage = R.layout.about_page;
    public static final int autoStartAppLayout = R.layout.auto_start_app_layout;
    public static final int faqDetailPage = R.layout.faq_detail_page;
    public static final int favoriteNavigation = R.layout.favorite_navigation;
    public static final int fragmentInfo = R.layout.fragment_info;
    public static final int fragmentLayout = R.layout.fragment_layout;
    public static final int hotlineItem = R.layout.hotline_item;
    public static final int hotlineItemChina = R.layout.hotline_item_china;
    public static final int infoListItem = R.layout.info_list_item;
    public static final int infoSeparatorItem = R.layout.info_separator_item;
    public static final int itemLayout = R.layout.item_layout;
    public static final int toggleItem = R.layout.toggle_item;
    public static final int fragment_connection = R.layout.fragment_connection;
    public static final int webPage = R.layout.web_page;
}
