package com.bosch.myspin.keyboardlib;

/**
 * Color resource ids.
 */
public final class ColorRes {
    public static final int background = R.color.home_background;
    public static final int sidebar_background = R.color.sidebar_background;
    public static final int primary = R.color.webapp_primary;
    public static final int secondary = R.color.webapp_secondary;
    public static final int addressMainTextColor = R.color.addressMainTextColor;
    public static final int addressDetailsTextColor = R.color.addressDetailsTextColor;
    public static final int avatarCircle = R.color.avatarCircle;
    public static final int avatarText = R.color.avatarText;
    public static final int highlight = R.color.highlight;
    public static final int menuEntryBackground = R.color.menuEntryBackground;
    public static final int titleBackground = R.color.titleBackground;
    public static final int scroll_thumb = R.color.scroll_thumb;
    public static final int focused_background = R.color.focused_background;
    public static final int titleText = R.color.titleText;
    public static final int defaultIconColor = R.color.contacts_widget_icon;
    public static final int dimmedIconColor = R.color.contacts_widget_dimmed_icon;
    public static final int dimmedTextColor = R.color.contacts_widget_dimmed_text;
    public static final int photoCircleColor = R.color.contacts_widget_photo_circle;
    public static final int photoTextColor = R.color.contacts_widget_photo_text;
    public static final int driving_message_background = R.color.driving_message_background;
    public static final int route_text = R.color.route_text;
    public static final int ducati_route_text = R.color.route_text_alt;
    public static final int address_dialog_background = R.color.address_dialog_background;
    public static final int selectedText = R.color.highlight;
    public static final int selected_item_text = R.color.highlight;
    public static final int text_selected = R.color.highlight;
    public static final int defaultText = R.color.list_item_text;
    public static final int item_text = R.color.list_item_text;
    public static final int text_default = R.color.list_item_text;
    public static final int cover_tint = R.color.cover_tint;
    public static final int icon_tint = R.color.cover_tint;
    public static final int placeholderTint = R.color.cover_tint;
    public static final int playlist_icon_tint = R.color.cover_tint;
    public static final int popup_menu_fader = R.color.popup_menu_fader;
    public static final int list_item_text_selected = R.color.highlight;
    public static final int list_item_text = R.color.list_item_text;
    public static final int artist_icon_tint = R.color.cover_tint;
    public static final int MSA_Driving_media_Button = R.color.driving_media_button;
    public static final int MSA_Driving_media_Icon = R.color.list_item_text;
    public static final int MSA_NowPlaying_media_Button = R.color.driving_media_button;
    public static final int dialerPrimary = R.color.dialerPrimary;
    public static final int dialerSecondary = R.color.dialerSecondary;
    public static final int alternateTitle = R.color.route_text_alt;
    public static final int listBackground = R.color.listBackground;
    public static final int scrollThumb = R.color.scroll_thumb;
    public static final int ITEM_BACKGROUND = R.color.listBackground;
    public static final int ITEM_TEXT = R.color.titleText;
    public static final int ICON_TINT = R.color.titleText;
    public static final int avatar_background = R.color.avatarCircle;
    public static final int avatar_text = R.color.avatarText;
    public static final int launcherTitleText = R.color.launcher_title_text;
    public static final int day_text = R.color.calendar_day_text;
    public static final int today_text = R.color.calendar_today_text;
    public static final int month_day_text = R.color.calendar_month_day_text;
    public static final int other_month_day_text = R.color.calendar_other_month_day_text;
    public static final int event_day_text = R.color.calendar_event_day_text;
    public static final int day_icon_text = R.color.calendar_day_icon_text;
    public static final int iconEnabledTint = R.color.calendar_icon_enabled_tint;
    public static final int iconDisabledTint = R.color.calendar_icon_disabled_tint;
    public static final int scrollbar_thumb = R.color.calendar_scrollbar_thumb;
    public static final int title_default = R.color.calendar_title_default;
    public static final int title_ducati = R.color.launcher_title_text;
}
