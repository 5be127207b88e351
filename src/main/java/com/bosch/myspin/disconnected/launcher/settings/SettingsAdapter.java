/*
 * Renders SettingsFragment's rows in a ListView, using one of three row layouts chosen by the
 * item's class. Plain rows show a title and a value. Checkable rows push their checked state into
 * the ListView. Icon rows add a subtitle and an image. getItemViewType picks the type; getView
 * inflates that type's layout only when the ListView hands back no recycled view, then fills it
 * with bidi-wrapped text. getViewTypeCount must cover every value getItemViewType returns.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;
import android.support.v4.text.BidiFormatter;

class SettingsAdapter
      extends ArrayAdapter<SettingsFragment.Item> {

           SettingsAdapter(Context context, int resid) {
                  super(context, resid);
           }

          @Override
         public int getItemViewType(int position) {

           SettingsFragment.Item item = getItem(position);


         // IconItem maps to 2, CheckedItem to 1, and any other or null item to 0. The ListView
         // recycles views only within one type, so a plain row never receives a checked or icon
         // layout as convertView.
         if (item != null && item instanceof SettingsFragment.IconItem)
              return 2;
           else if (item != null && item instanceof SettingsFragment.CheckedItem)
             return 1;

            else
              return 0;
       }

        @Override
       public int getViewTypeCount() {
                // Must stay one more than the highest value from getItemViewType, which is 2; a
                // smaller count breaks the ListView's view recycling by type.
                return 3;

          }


           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
              View view = convertView;

               int viewType = getItemViewType(position);

                String title = null;
                String value = null;

                SettingsFragment.Item item = getItem(position);


                // unicodeWrap isolates each string's text direction, so a right-to-left title
                // beside a left-to-right value still renders in order. For a null item, title and
                // value stay null, which clears the text views.
                if (item != null) {
                    BidiFormatter bidiFormatter =
                        BidiFormatter.getInstance();
                    title = bidiFormatter.unicodeWrap(item.getTitle());
                    value = bidiFormatter.unicodeWrap(item.getValue());
                }

               if (viewType == 0) {
                    // convertView is reused without checking its layout, which relies on the
                    // recycler handing back a view of this same type.
                    if (view == null) {
                              view =
                            LayoutInflater
                                .from(getContext())
                                .inflate(
                                    LayoutIds.layoutTextRow,
                                    parent,
                                    false);
                    }

                    TextView
                        titleView =
                        (TextView) view.findViewById(ViewIds.viewIdRowTitle);
                    TextView
                        valueView =
                        (TextView) view.findViewById(ViewIds.viewIdRowValue);

                    titleView.setText(title);
                    valueView.setText(value);

                } else if (viewType == 1) {
                  // The checkmark is not set on the row view; setItemChecked marks it in the
                  // ListView instead. So parent must be the ListView, and its choice mode decides
                  // how the state is drawn. This keeps getCheckedItemPositions in step with the
                  // stored value that SettingsFragment.onItemClick reads. Checked rows bind only
                  // the title.
                  if (item instanceof SettingsFragment.CheckedItem) {
                        SettingsFragment.CheckedItem
                            checkedItem =
                            (SettingsFragment.CheckedItem) item;
                        boolean checked =
                            checkedItem.isChecked();

                              if (view == null) {
                                    view =
                                  LayoutInflater
                                      .from(getContext())
                                      .inflate(
                                          LayoutIds.layoutCheckedRow,
                                          parent,
                                          false);
                                      }

             ((TextView) view.findViewById(ViewIds.viewIdRowTitle)).setText(
                 title);
                 ((ListView) parent).setItemChecked(position,
                 checked);
                 }

                   }

                               else if (viewType == 2) {
                                     // Icon rows bind title, value, subtitle and icon on every
                                     // call, so a recycled row never keeps the previous item's
                                     // text or drawable.
                                     if (item instanceof SettingsFragment.IconItem) {
                                             BidiFormatter
                                                            bidiFormatter =
                                                                    BidiFormatter.getInstance();

                                     SettingsFragment.IconItem iconItem = (SettingsFragment.IconItem) item;
                                        String sub = iconItem.getSubtitle();
                                        String subtitle = bidiFormatter.unicodeWrap(sub);
                                        final Drawable icon = iconItem.getIcon();

                                        if (view == null) {
                                                view = LayoutInflater
                                                               .from(getContext())
                                                               .inflate(LayoutIds.layoutIconRow, parent, false);
                                        }

                                       ((TextView) view.findViewById(ViewIds.viewIdRowTitle)).setText(title);
                                       ((TextView) view.findViewById(ViewIds.viewIdRowValue)).setText(value);

                                       ((TextView) view.findViewById(ViewIds.viewIdRowSubtitle)).setText(subtitle);
                                       ((ImageView) view.findViewById(ViewIds.viewIdRowIcon)).setImageDrawable(icon);

                                }
            }

                          return view;
              }

}
