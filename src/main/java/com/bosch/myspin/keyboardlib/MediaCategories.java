/*
 * Maps media browser category identifiers to drawables and localized titles. Lookups match on the
 * category's leading token, so identifiers with a suffix resolve to the same icon or title.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class MediaCategories {

	/**
	 * getIconForCategory reads only the songs, artists, albums and playlists entries. The other
	 * entries are reachable only through direct lookups on this public map.
	 */
	public static final Map<String, Integer> ICONS;
	static {
		ICONS = new HashMap<String, Integer>();
		ICONS.put("__now_playing__", DrawableIds.icNowPlaying);
		ICONS.put("__songs__", DrawableRes.songs);
		ICONS.put("__artists__", DrawableRes.artists);
		ICONS.put("__albums__", DrawableRes.albums);
		ICONS.put("__playlists__", DrawableRes.playlists);
		ICONS.put("__folder__", DrawableRes.menuFolder);
	}

	/**
	 * Checks run in order and the first match wins. Artists matches anywhere in the string, while
	 * the other three must be prefixes. Unmatched categories return null, so callers must handle a
	 * missing icon.
	 */
	public static Drawable getIconForCategory(Context context, String category) {
		if (category.startsWith("__songs__")){
			return ContextCompat.getDrawable(context, ICONS.get("__songs__"));
		} else if (category.contains("__artists__")){
			return ContextCompat.getDrawable(context, ICONS.get("__artists__"));
		} else if (category.startsWith("__albums__")){
			return ContextCompat.getDrawable(context, ICONS.get("__albums__"));
		} else if (category.startsWith("__playlists__")){
			return ContextCompat.getDrawable(context, ICONS.get("__playlists__"));
		}
		return null;
	}

	public static String getTitleForCategory(Context context, String category) {
		if (category.startsWith("__songs__")){
			return context.getResources().getString(StringRes.songs);
		} else if (category.startsWith("__albums__")){
			return context.getResources().getString(StringRes.albums);
		} else if (category.startsWith("__artists__")){
			return context.getResources().getString(StringRes.artists);
		} else if (category.startsWith("__playlists__")){
			return context.getResources().getString(StringRes.playlists);
		}
		// Unknown categories get an empty title rather than null.
		return "";
	}

}
