/*
 * Turns a list of entries, each with a title, a subtitle that may be empty and an icon, into rows
 * that all use one list-item layout. getItemViewType sorts each row into type 0 (no subtitle) or
 * type 1 (subtitle), and getView uses that type to hide or fill the subtitle view.
 * getViewTypeCount reports both types, so a recycled row is only reused for a row of the same
 * type. getView reads entries by position from the list the adapter was built with.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows list entries with a title, an optional subtitle and an icon.
 */
class CandidateAdapter extends ArrayAdapter<CandidateAdapter.ListItem> {
    /**
     * The same list handed to the superclass constructor; getView indexes it directly instead of
     * going through getItem.
     */
    private final ArrayList<ListItem> items;

    CandidateAdapter(final Context context, final ArrayList<ListItem> items) {
        super(context, LayoutIds.listItem, items);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // A null item also gives type 0. An item built with the two-argument constructor has an
        // empty subtitle, so it is type 0 as well.
        if (item != null && item.getSubtitle().isEmpty()) {
            return 0;
        } else if (item != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row; requireNonNull throws at once if the
            // inflater service comes back null.
            convertView = Objects.requireNonNull((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.listItem, parent, false);
        }

        // unicodeWrap wraps each string so that right-to-left and left-to-right text keeps its own
        // direction inside the row.
        final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        ((TextView) convertView.findViewById(ViewIds.itemTitle)).setText(bidiFormatter.unicodeWrap(items.get(position).getTitle()));
        TextView subtitleView = convertView.findViewById(ViewIds.itemSubtitle);

        // Both branches set visibility explicitly because a recycled row may still show the
        // subtitle state of its previous position.
        if (getItemViewType(position) == 0){
            subtitleView.setVisibility(View.GONE);

        } else if (getItemViewType(position) == 1) {

            subtitleView.setText(bidiFormatter.unicodeWrap(items.get(position).getSubtitle()));
            subtitleView.setVisibility(View.VISIBLE);
        }

        ((ImageView) convertView.findViewById(ViewIds.itemIcon)).setImageDrawable(items.get(position).getIcon());
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An immutable entry; all fields are set only in the constructors.
     */
    static class ListItem {
        private final String title;
        private final String subtitle;
        private final Drawable icon;

        /**
         * Stores an empty subtitle, so these entries always show as type 0 rows with no subtitle.
         */
        ListItem(final String title, final Drawable icon) {
            this.title = title;
            this.subtitle = "";
            this.icon = icon;
        }
        /**
         * The subtitle must not be null, because getItemViewType calls isEmpty on it; an empty one
         * behaves like the two-argument constructor.
         */
        ListItem(final String title, final String subtitle, final Drawable icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }

        Drawable getIcon() {
            return icon;
        }
        String getTitle() {
            return title;
        }
        String getSubtitle() { return subtitle; }
    }
}
