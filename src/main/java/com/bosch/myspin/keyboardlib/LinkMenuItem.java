/*
 * Menu entry with a fixed label and URL: getIntent builds an ACTION_VIEW intent for the URL,
 * getType reports the activity entry type, there is no icon or fragment, and the entry is always
 * available.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Main menu entry that opens a web link in the browser.
 */
final class LinkMenuItem implements MenuEntry {

    /** Menu entry type of entries that start an activity. */
    private static final int TYPE_ACTIVITY = 48877;

    private final String label;
    private final String url;

    LinkMenuItem(final String label, final String url) {
        this.label = label;
        this.url = url;
    }

    @Override
    public String getTitle(final Context context) {
        return label;
    }

    @Override
    public Drawable getIcon(final Context context) {
        return null;
    }

    @Override
    public Intent getIntent(final Context context) {
        // The URL is parsed anew on every call, so each call returns a fresh intent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public int getType() {
        return TYPE_ACTIVITY;
    }

    @Override
    public Fragment getFragment(final Context context) {
        return null;
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }
}
