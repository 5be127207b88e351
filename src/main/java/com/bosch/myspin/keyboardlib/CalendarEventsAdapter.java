/*
 * Adapter for calendar event rows that picks one of three layouts per position: a plain event row,
 * a row that also shows detail text, or a single placeholder row when the list is empty. Plain
 * rows are always drawn disabled and ignore clicks. Detail rows are enabled or disabled by the
 * constructor flag, and when enabled a click reports the event's detail text to the listener as a
 * TitleItem. Row heights and text sizes are scaled from DisplayUtils.getRowHeight and dimension
 * resources.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.BidiFormatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;
import com.bosch.myspin.virtualapps.common.ui.TintableImageView;

import java.util.ArrayList;

public class CalendarEventsAdapter extends CalendarEventAdapter {
    private final boolean enabled;

    public CalendarEventsAdapter(ScrollItemListener<SelectionItem<?>> itemClickListener, boolean use24HourFormat, boolean enabled) {
        super(itemClickListener, use24HourFormat, 1);
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (this.items != null && ((ArrayList) this.items).isEmpty()) {
            return 1;
        }
        // A null list counts as zero rows.
        return this.items != null ? ((ArrayList) this.items).size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItemCount: with an empty list the only position, 0, maps to the placeholder
        // type 4.
        if (this.items != null && ((ArrayList) this.items).isEmpty()) {
            return 4;
        }
        // With a null list getItemCount reports zero rows, so this throw is hit only if a position
        // is requested anyway.
        if (this.items == null) {
            throw new IllegalArgumentException("Unsupported item");
        }
        CalendarEvent event = (CalendarEvent) ((ArrayList) this.items).get(position);
        // A null or empty detail text selects the plain type 0, and any other text selects type 1;
        // for example, detail "Room 2" gives 1.
        if (event.getDetailText() == null || event.getDetailText().isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public ScrollViewHolder<CalendarEvent, SelectionItem<?>> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new EventViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.calendarEventItem, parent, false), this.referenceDate, this.use24HourFormat);
        } else if (viewType == 1) {
            return new TextEventViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.calendarEventDetailItem, parent, false), this.referenceDate, this.use24HourFormat, this.enabled);
        } else if (viewType == 4) {
            return new SpacerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.calendarEmptyItem, parent, false));
        } else {
            // Any other view type is delegated to the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Detail row, the only row whose enabled state and click handling follow the adapter's flag.
     */
    private static class TextEventViewHolder extends EventViewHolder {
        private final boolean enabled;
        private final TextView detailView;

        TextEventViewHolder(ConstraintLayoutWithDisableState dateLayout, long startDate, boolean use24HourFormat, boolean enabled) {
            super(dateLayout, startDate, use24HourFormat);
            this.enabled = enabled;
            this.detailView = (TextView) dateLayout.findViewById(ViewIds.detailText);
            // The size is the resource dimension times 1.3, applied in pixels because
            // COMPLEX_UNIT_PX is used; for example, 20 px becomes 26 px.
            this.detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateLayout.getContext().getResources().getDimension(DimenRes.detailTextSize) * 1.3f);
            this.iconView.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(Context context, CalendarEvent event, ScrollItemListener<SelectionItem<?>> itemListener) {
            // super.bind nulls the listener and disables the views, so both must be set again
            // after it. Reversing the order would leave every detail row dead.
            super.bind(context, event, itemListener);
            this.listener = itemListener;
            this.detailView.setText(BidiFormatter.getInstance().unicodeWrap(event.getDetailText()));
            this.timeView.setEnabled(this.enabled);
            this.titleView.setEnabled(this.enabled);
            this.detailView.setEnabled(this.enabled);
            this.itemLayout.setDisableState(!this.enabled);
            if (this.enabled) {
                this.iconView.setTintColor(context.getColorStateList(ColorRes.iconEnabledTint));
                this.iconView.setAlpha(1.0f);
                // Only enabled rows take clicks; the disabled branch below removes the click
                // listener.
                this.itemLayout.setOnClickListener(this);
                return;
            }
            this.iconView.setTintColor(context.getColorStateList(ColorRes.iconDisabledTint));
            this.iconView.setAlpha(0.3f);
            this.itemLayout.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            // Reports the detail text, not the title, wrapped as a TitleItem.
            this.listener.onItemClick(new TitleItem(this.event.getDetailText()));
        }
    }

    public static class TitleItem extends SelectionItem<String> {
        public TitleItem(String title) {
            super(title);
        }

        public String getTitle() {
            return this.value;
        }
    }

    /**
     * Plain event row and base of the detail row; sizes the row and icon and enlarges the title.
     */
    private static class EventViewHolder extends CalendarEventAdapter.BaseEventViewHolder {
        protected final ConstraintLayoutWithDisableState itemLayout;
        protected final TintableImageView iconView;

        EventViewHolder(ConstraintLayoutWithDisableState itemLayout, long referenceDate, boolean use24HourFormat) {
            super(itemLayout, referenceDate, use24HourFormat, true);
            float density = DisplayUtils.getRowHeight();
            // Row height is 1.5 times DisplayUtils.getRowHeight, truncated to int; for example, 80
            // gives 120.
            itemLayout.getLayoutParams().height = (int) (1.5f * density);
            this.itemLayout = itemLayout;
            View infoSection = itemLayout.findViewById(ViewIds.infoSection);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) infoSection.getLayoutParams();
            // goneStartMargin is used only when the view the info section is constrained to at its
            // start is GONE.
            params.goneStartMargin = (int) (9.5f * density);
            infoSection.setLayoutParams(params);
            this.iconView = (TintableImageView) itemLayout.findViewById(ViewIds.eventIcon);
            this.iconView.getLayoutParams().height = (int) (1.3f * density);
            // Title size is the resource dimension times 1.3, in pixels.
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLayout.getContext().getResources().getDimension(DimenRes.titleTextSize) * 1.3f);
        }

        @Override
        public void bind(Context context, CalendarEvent event, ScrollItemListener<SelectionItem<?>> itemListener) {
            super.bind(context, event, itemListener);
            // Clearing the listener and disabling the views makes plain rows non-interactive, and
            // onClick below does nothing.
            this.listener = null;
            this.timeView.setEnabled(false);
            this.titleView.setEnabled(false);
            this.itemLayout.setDisableState(true);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Placeholder row for the empty list, 1.5 row heights tall like the event rows.
     */
    private static class SpacerViewHolder extends DurationViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView, 1);
            itemView.getLayoutParams().height = (int) (DisplayUtils.getRowHeight() * 1.5f);
        }
    }
}
