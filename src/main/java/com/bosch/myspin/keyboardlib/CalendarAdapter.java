/*
 * Binds calendar attendees into fixed-height rows in a scrollable list, with a title and a
 * letter-avatar icon per row. The adapter supplies one view type and stable ids taken from each
 * attendee. Each holder forwards clicks to the listener only while its bound attendee is enabled.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

public class CalendarAdapter extends ScrollAdapter<CalendarAttendee, CalendarAttendee> {

    public CalendarAdapter(ScrollItemListener<CalendarAttendee> listener) { super(listener); }

    /**
     * Ids come from the attendee itself, so a row keeps its id when the list order changes.
     */
    @Override public long getItemId(int position) { return items.get(position).getId(); }

    /**
     * Every position reports type 0, which is the only case onCreateViewHolder handles.
     */
    @Override public int getItemViewType(int position) { return 0; }

    @Override
    public ScrollViewHolder<CalendarAttendee, CalendarAttendee> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new EventViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.calendarListItem, parent, false));

            // Any other view type is a programming error and fails immediately.
            default: throw new IllegalArgumentException("Invalid view type");
        }
    }

    /**
     * Keeps its views and the currently bound attendee, so onClick reports whichever attendee was
     * bound last.
     */
    private static class EventViewHolder extends ScrollViewHolder<CalendarAttendee, CalendarAttendee> {
        private final ConstraintLayoutWithDisableState row;
        private final TextView titleView;
        private final ImageView iconView;

        private CalendarAttendee item;

        public EventViewHolder(ConstraintLayoutWithDisableState row) {
            super(row);
            this.row = row;
            // Each inflated row gets its own generated id, so rows are never left sharing the
            // layout's id.
            row.setId(View.generateViewId());
            float height = DisplayUtils.getRowHeight();
            // The row is inflated with a parent but not attached, so its layout params exist here
            // and the height can be overwritten in place.
            this.row.getLayoutParams().height = (int) height;
            this.row.setFocusable(true);
            this.row.setOnClickListener(this);
            titleView = (TextView) this.row.findViewById(ViewIds.calendarItemTitle);
            iconView = (ImageView) this.row.findViewById(ViewIds.calendarItemIcon);
            // The icon is a square at 90% of the row height, truncated to whole pixels; for
            // example, a 100.0 px row gives a 90 x 90 icon.
            int iconSize = (int)(height * 0.9);
            ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)iconView.getLayoutParams();
            iconParams.height = iconSize;
            iconParams.width = iconSize;
            iconView.setLayoutParams(iconParams);
        }

        @Override
        public void bind(Context context, CalendarAttendee item, ScrollItemListener<CalendarAttendee> itemListener) {
            // The listener and item are stored on every bind because holders are reused for other
            // positions.
            this.listener = itemListener;
            this.item = item;

            final BidiFormatter formatter = BidiFormatter.getInstance();

            // Wrapping keeps a title in the opposite script direction from breaking the
            // surrounding layout.
            titleView.setText(formatter.unicodeWrap(this.item.getTitle()));
            int color = ContextCompat.getColor(context, ColorRes.avatarCircle);
            int textColor = ContextCompat.getColor(context, ColorRes.avatarText);
            int textPixelSize = context.getResources().getDimensionPixelSize(DimenRes.avatarTextSize);
            LetterAvatarDrawable.Builder builder = new LetterAvatarDrawable.Builder();
            // The builder gets the names, the photo and a placeholder resource, so build can
            // produce an avatar from whichever of these it uses.
            builder.setNamesAndPhoto(item.getFirstName(), item.getLastName(), item.getPhoto(context));
            builder.setResId(DrawableRes.avatar_placeholder);
            builder.setColorsAndTextSize(color, textColor, textPixelSize);
            LetterAvatarDrawable drawable = builder.build(context);
            iconView.setImageDrawable(drawable);

            titleView.setEnabled(item.isEnabled());
            row.setDisableState(!item.isEnabled());
            // A disabled row has its click listener removed as well as being greyed, so onClick
            // cannot fire for it; rebinding an enabled item restores the listener.
            if (item.isEnabled()) {
                row.setOnClickListener(this);
            } else {
                row.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(item);
        }
    }
}
