package com.bosch.myspin.homescreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.text.BidiFormatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.LanguageCodes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.LauncherApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class to create app tiles for the
 * {@link AppGridLayout}.
 */
class AppTileFactory {

    /**
     * Gets the app items for a single grid page.
     *
     * @param apps     all items
     * @param pageNo   index of the page
     * @param pageSize number of items per page
     * @return list of app items for the pages. The list may contain {@code null} entries at the end for the
     * remaining slots
     */
    static ArrayList<LauncherApplication> getPageItems(List<LauncherApplication> apps, int pageNo, int pageSize) {
        if (apps == null) {
            return null;
        }
        // Always returns exactly pageSize entries so the grid can fill every slot; slots past the
        // end of the list are null placeholders.
        ArrayList<LauncherApplication> items = new ArrayList<>();
        // Example: with pageNo 2 and pageSize 6 the page covers indices 12 to 17, and with 14 apps
        // the last four entries are null. A page past the end yields only nulls.
        int indexOffset = pageNo * pageSize;
        for (int i = 0; i < pageSize; i++) {
            int index = indexOffset + i;
            if (index < apps.size()) {
                items.add(apps.get(index));
            } else {
                items.add(null);
            }
        }
        return items;
    }

    /**
     * Try to find a localized version of the app title. Will fall back to the non localized version in
     * {@link LauncherApplication#getVersion()} if there is no value
     * available for the current system locale.
     *
     * @param app app to extract the title from
     * @return localized, non localized or no title at all
     */
    private static String getLocalizedTitle(LauncherApplication app) {
        final List<Locale> locales = new ArrayList<>();
        // LocaleList exists only from API 24; older devices have a single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList localeList = LocaleList.getDefault();
            for (int i = 0; i < localeList.size(); i++) {
                locales.add(localeList.get(i));
            }
        } else {
            locales.add(Locale.getDefault());
        }

        Map<String, String> extra = app.getExtras();
        // Locales are tried in the user's preference order and the first one with a non-null title
        // wins, so a key mapped to null falls through to the next locale.
        for (Locale locale : locales) {
            final String lang = LanguageCodes.getCompatLanguage(locale);
            if (extra.containsKey(lang) && extra.get(lang) != null) {
                return extra.get(lang);
            }
        }
        // Fallback when no preferred locale matches; this value may itself be null.
        return app.getVersion();
    }

    /**
     * Creates an app tile for the app with all inner information filled.
     *
     * @param activity activity used to inflate the tile
     * @param app      app to extract the information from
     * @param context  we have to provide a context to resolve the icon
     * @return app tile
     */
    public static View createAppTile(Activity activity, LauncherApplication app, Context context) {
        // Callers receive null here rather than an exception.
        if (activity == null || app == null) {
            return null;
        }
        final View tile = android.view.View.inflate(activity, LayoutRes.APP_TILE, null);
        // Each tile needs its own id because every tile is inflated from the same layout.
        tile.setId(android.view.View.generateViewId());
        // Example: at density 2.0 the icon becomes 3 pixels square; the cast to int truncates.
        float tileSize = 1.5f * DisplayUtils.getRowHeight();
        ImageView icon = tile.findViewById(ViewIds.APP_ICON);
        Drawable drawable = AppIconResolver.resolve(app, context);
        int size = (int) tileSize;
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
        icon.setImageDrawable(drawable);
        ((TextView) tile.findViewById(ViewIds.APP_TITLE)).setText(BidiFormatter.getInstance().unicodeWrap(getLocalizedTitle(app)));
        return tile;
    }
}
