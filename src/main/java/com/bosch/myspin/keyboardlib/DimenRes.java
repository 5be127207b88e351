/*
 * Aliases for resource ids, mostly dimensions but also some integer resources, loosely grouped by
 * screen: home, sidebar, music widget, contacts, media lists and calendar.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Dimension resource ids.
 */
public final class DimenRes {
    /**
     * PAGE_MARGIN and CELL_PADDING belong to the home page and its widget cells.
     */
    public static final int PAGE_MARGIN = R.dimen.home_page_margin;
    public static final int CELL_PADDING = R.dimen.widget_cell_padding;
    public static final int sidebar_icon_padding = R.dimen.sidebar_icon_padding;
    public static final int pressed_opacity = R.dimen.pressed_opacity;
    public static final int disabled_opacity = R.dimen.disabled_opacity;
    /**
     * An integer resource, not a dimension, so it has to be read as an integer rather than as a
     * pixel size.
     */
    public static final int disabled_icon_alpha = R.integer.disabled_icon_alpha;
    public static final int thumb_size = R.dimen.thumb_size;
    public static final int default_padding = R.dimen.default_padding;
    /**
     * Also an integer resource; it is separate from disabled_opacity and disabled_icon_alpha.
     */
    public static final int disabledIconOpacity = R.integer.disabledIconOpacity;
    public static final int addressMainTextSize = R.dimen.addressMainTextSize;
    public static final int addressDetailsTextSize = R.dimen.addressDetailsTextSize;
    public static final int avatarTextSize = R.dimen.avatarTextSize;
    public static final int menuEntryPadding = R.dimen.menuEntryPadding;
    public static final int menuEntryEndPadding = R.dimen.menuEntryEndPadding;
    public static final int titleVerticalPadding = R.dimen.titleVerticalPadding;
    public static final int chevronWidth = R.dimen.chevronWidth;
    public static final int chevronHeight = R.dimen.chevronHeight;
    public static final int seek_bar_padding = R.dimen.seek_bar_padding;
    public static final int music_widget_play_padding = R.dimen.music_widget_play_padding;
    public static final int music_widget_play_padding_wide = R.dimen.music_widget_play_padding_wide;
    public static final int music_widget_subtitle_size = R.dimen.music_widget_subtitle_size;
    public static final int music_widget_subtitle_size_disabled = R.dimen.music_widget_subtitle_size_disabled;
    /**
     * Uses the contacts widget's photo text size, which is separate from PHOTO_SIZE.
     */
    public static final int photoTextSize = R.dimen.contacts_widget_photo_text_size;
    public static final int spacerHeight = R.dimen.contacts_widget_spacer_height;
    /**
     * Points at the same resource as avatarTextSize, so changing that resource changes the photo
     * size and the avatar text size together.
     */
    public static final int PHOTO_SIZE = R.dimen.avatarTextSize;
    public static final int ITEM_SPACING = R.dimen.contacts_item_spacing;
    public static final int TITLE_TEXT_SIZE = R.dimen.contacts_title_text_size;
    public static final int SUBTITLE_TEXT_SIZE = R.dimen.contacts_subtitle_text_size;
    public static final int contact_header_extra_height = R.dimen.contacts_header_extra_height;
    /**
     * Also points at avatarTextSize, so the contact avatar padding follows the same value.
     */
    public static final int contact_avatar_padding = R.dimen.avatarTextSize;
    public static final int driving_message_padding = R.dimen.driving_message_padding;
    public static final int search_field_margin = R.dimen.search_field_margin;
    public static final int track_number_padding = R.dimen.track_number_padding;
    public static final int empty_info_text_size = R.dimen.empty_info_text_size;
    public static final int title_text_size = R.dimen.title_text_size;
    public static final int artist_text_size = R.dimen.artist_text_size;
    public static final int divider_margin_bottom = R.dimen.divider_margin_bottom;
    public static final int item_name_text_size = R.dimen.item_name_text_size;
    public static final int item_details_text_size = R.dimen.item_details_text_size;
    /**
     * The calendar entries map to resources with a calendar_ prefix, while the field names drop
     * that prefix.
     */
    public static final int ATTENDEE_NAME_SIZE = R.dimen.calendar_attendee_name_size;
    public static final int day_icon_day_text_size = R.dimen.calendar_day_icon_day_text_size;
    public static final int day_icon_month_text_size = R.dimen.calendar_day_icon_month_text_size;
    public static final int day_icon_text_padding = R.dimen.calendar_day_icon_text_padding;
    public static final int detailTextSize = R.dimen.calendar_detail_text_size;
    /**
     * titleTextSize and title_text_size name two different resources, so changing one does not
     * affect the other.
     */
    public static final int titleTextSize = R.dimen.titleTextSize;
}
