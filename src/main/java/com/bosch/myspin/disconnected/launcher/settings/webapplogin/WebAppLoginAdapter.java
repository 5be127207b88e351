/*
 * Fills one WebAppLoginItemView per WebAppLoginItem. The item's subtitle becomes the row title,
 * and its login state and status text select the indicator. The icon shows only when the adapter
 * was built with showIcons. Recycled row views are reused as they come.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.content.Context;
import android.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

public class WebAppLoginAdapter extends ArrayAdapter<WebAppLoginItem> {

    private final boolean showIcons;

    WebAppLoginAdapter(Context context, boolean showIcons) {
        super(context, LayoutIds.layoutWebAppLoginRow);
        this.showIcons = showIcons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view;

        if (convertView == null) {
            view = LayoutInflater
                    .from(context)
                    .inflate(
                            LayoutIds.layoutWebAppLoginRow,
                            parent,
                            false);
        } else {
            view = convertView;
        }

        WebAppLoginItem item = getItem(position);

        if (item != null) {
            WebAppLoginItemView itemView = (WebAppLoginItemView) view.findViewById(ViewIds.viewIdLoginItem);
            BidiFormatter formatter = BidiFormatter.getInstance();
            // Both texts are bidi-wrapped so mixed-direction names and status messages render in
            // order.
            itemView.setTitle(formatter.unicodeWrap(item.getSubtitle()));
            itemView.setState(item.getState(), formatter.unicodeWrap(item.getStatusText(context)));
            if (showIcons) {
                itemView.setIcon(item.getIcon());
            }
            // Visibility is reset on every bind; when icons are off, an old drawable from a
            // recycled row stays set but is hidden.
            itemView.setIconVisible(showIcons);
        }

        return view;
    }

}
