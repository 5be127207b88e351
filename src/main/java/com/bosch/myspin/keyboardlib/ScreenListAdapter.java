/*
 * Feeds a scrolling list whose first row is a contact header and whose remaining rows are
 * ConnectionError items. Positions are shifted by one: getItemCount adds the header, and
 * onBindViewHolder and getItemId look items up at position - 1. getItemViewType picks the header
 * variant by whether the contact subtitle is blank and the item variant from the error flags, and
 * onCreateViewHolder turns each type into its holder inflated from the matching layout. Action and
 * toggle holders take the listener on bind and forward clicks to it with the bound item, while
 * header and disabled holders ignore clicks.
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
import com.bosch.myspin.virtualapps.calendar.CalendarUtils;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

public class ScreenListAdapter extends ScrollAdapter<ConnectionError,ConnectionError> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; codes 0
     * and 1 are the two header variants.
     */
    private static final int VIEW_TYPE_PHOTO_1 = 0;
    private static final int VIEW_TYPE_PHOTO_2 = 1;
    private static final int VIEW_TYPE_ACTION = 2;
    private static final int VIEW_TYPE_TOGGLE = 3;
    private static final int VIEW_TYPE_DISABLED = 4;

    /**
     * Passed to every toggle row as its enabled state; false disables the title, the subtitle and
     * the root of each toggle row.
     */
    private final boolean showPlaceholder;
    /**
     * Supplies the header's display name, first and last names, subtitle and photo.
     */
    private final Contact photoSource;

    public ScreenListAdapter(final ScrollItemListener<ConnectionError> listener, final Contact photoSource, final boolean showPlaceholder) {
        super(listener);
        this.showPlaceholder = showPlaceholder;
        this.photoSource = photoSource;
    }

    @Override
    public void onBindViewHolder(final ScrollViewHolder<ConnectionError, ConnectionError> holder, final int position) {
        final int itemViewType = getItemViewType(position);
        // Header rows are bound with a new ConnectionError, because they draw only from the
        // contact.
        if (itemViewType == VIEW_TYPE_PHOTO_1 || itemViewType == VIEW_TYPE_PHOTO_2) {
            holder.bind(holder.itemView.getContext(), new ConnectionError(), listener);
        } else {
            // The base adapter binds items at position - 1 because row 0 is the header; e.g. row 3
            // binds item 2.
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public ScrollViewHolder<ConnectionError,ConnectionError> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_PHOTO_1) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.header_item,
                    parent, false), photoSource);
        } else if (viewType == VIEW_TYPE_PHOTO_2) {
            return new SubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.header_item_with_subtitle,
                    parent, false), photoSource);
        } else if (viewType == VIEW_TYPE_ACTION) {
            return new ActionViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item,
                    parent, false));
        } else if (viewType == VIEW_TYPE_TOGGLE) {
            return new ToggleViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item,
                    parent, false), showPlaceholder);
        } else if (viewType == VIEW_TYPE_DISABLED) {
            return new DisabledItemViewHolder((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_disabled,
                    parent, false));
        }
        throw new IllegalArgumentException("Invalid view type");
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return super.getItemCount() + 1;
    }

    @Override
    public long getItemId(final int position) {
        // The header, and any row while items is null, report -1; other rows use the item's hash
        // id.
        if (position == 0) {
            return -1L;
        }
        return items == null ? -1L : items.get(position - 1).getHashId();
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            // Header with or without subtitle
            if ((photoSource.getSubtitle() == null || photoSource.getSubtitle().trim().isEmpty())) {
                return VIEW_TYPE_PHOTO_1;
            } else {
                return VIEW_TYPE_PHOTO_2;
            }
        } else {
            // Flags are checked in the order wifi, device, bluetooth, so an item that is both a
            // wifi and a device error becomes an action row. An item with none of these flags
            // throws.
            final ConnectionError delegate = items.get(position - 1);
            if (delegate.isWifiError()) {
                return VIEW_TYPE_ACTION;
            } else if (delegate.isDeviceError()) {
                return VIEW_TYPE_TOGGLE;
            } else if (delegate.isBluetoothError()) {
                return VIEW_TYPE_DISABLED;
            }
            throw new IllegalArgumentException("Unsupported item " + delegate);
        }
    }

    /**
     * Shared setup for item rows: each gets a generated view id, a minimum height of one row and
     * an icon as tall as the row, and bind keeps the item for click handling.
     */
    private abstract static class BaseViewHolder extends ScrollViewHolder<ConnectionError,ConnectionError> {
        protected final ConstraintLayoutWithDisableState rootView;
        protected final ImageView iconView;
        protected final TextView titleView;
        protected final TextView subtitleView;
        protected ConnectionError item;

        public BaseViewHolder(ConstraintLayoutWithDisableState itemView) {
            super(itemView);
            rootView = itemView;
            itemView.setId(View.generateViewId());
            int itemHeight = (int) DisplayUtils.getRowHeight();
            rootView.setMinimumHeight(itemHeight);
            rootView.setFocusable(true);

            titleView = rootView.findViewById(ViewIds.item_title);
            iconView = rootView.findViewById(ViewIds.item_icon);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            lp.height = itemHeight;
            iconView.setLayoutParams(lp);
            subtitleView = rootView.findViewById(ViewIds.item_subtitle);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            this.item = item;
        }
    }

    private static final class ActionViewHolder extends BaseViewHolder {

        public ActionViewHolder(ConstraintLayoutWithDisableState rootView) {
            super(rootView);
            // The holder is its own click listener, and onClick uses the listener and item that
            // bind sets.
            rootView.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            super.bind(context, item, listener);

            this.listener = listener;

            titleView.setText(item.getTitle(context));
            iconView.setImageDrawable(ContextCompat.getDrawable(context, item.getBadgeRes()));

            subtitleView.setText(CalendarUtils.format(item.getSsid()));
        }

        @Override
        public void onClick(final View v) {
            listener.onItemClick(item);
        }
    }

    private static final class ToggleViewHolder extends BaseViewHolder {

        private final boolean enabled;

        public ToggleViewHolder(ConstraintLayoutWithDisableState rootView, final boolean enabled) {
            super(rootView);

            this.enabled = enabled;
            rootView.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            super.bind(context, item, listener);

            this.listener = listener;

            titleView.setText(item.getTitle(context));
            iconView.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
            subtitleView.setText(CalendarUtils.format(item.getDevice().getFormattedAddress()));

            // The enabled state comes from the adapter, not from the item, so all toggle rows
            // share it.
            titleView.setEnabled(enabled);
            subtitleView.setEnabled(enabled);
            rootView.setDisableState(!enabled);
        }

        @Override
        public void onClick(final View v) {
            listener.onItemClick(item);
        }
    }

    /**
     * Header row: not focusable, with no listener and a click that does nothing. The avatar is
     * square at 90% of the row height, so a 100 px row gives a 90 px icon.
     */
    private static class PhotoViewHolder extends ScrollViewHolder<ConnectionError,ConnectionError> {

        private final TextView titleView;
        private final ImageView iconView;
        protected final Contact source;

        public PhotoViewHolder(View itemView, Contact photoSource) {
            super(itemView);
            this.source = photoSource;

            itemView.setId(View.generateViewId());
            float itemHeight = DisplayUtils.getRowHeight();
            itemView.getLayoutParams().height = (int) itemHeight;
            itemView.setFocusable(false);
            this.listener = null;

            titleView = itemView.findViewById(ViewIds.header_title);
            iconView = itemView.findViewById(ViewIds.header_photo);

            int iconSize = (int) (itemHeight * 0.9);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;
            iconView.setLayoutParams(lp);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            // Ignores the bound item. The display name is wrapped by BidiFormatter so it shows in
            // its own text direction inside the surrounding layout.
            final BidiFormatter bf = BidiFormatter.getInstance();
            titleView.setText(bf.unicodeWrap(source.getDisplayName()));

            int iconColor = ContextCompat.getColor(context, ColorRes.avatar_background);
            int textColor = ContextCompat.getColor(context, ColorRes.avatarText);
            int iconTextSize = context.getResources().getDimensionPixelSize(DimenRes.avatarTextSize);

            LetterAvatarDrawable.Builder drawableBuilder = new LetterAvatarDrawable.Builder();
            // The avatar is built from the contact's names and photo and is also given
            // avatar_placeholder as its resource id.
            drawableBuilder.setNamesAndPhoto(source.getFirstName(), source.getLastName(), source.getPhoto(context));
            drawableBuilder.setResId(DrawableRes.avatar_placeholder);
            drawableBuilder.setColorsAndTextSize(iconColor, textColor, iconTextSize);
            LetterAvatarDrawable pictureDrawable = drawableBuilder.build(context);

            iconView.setImageDrawable(pictureDrawable);
        }

        @Override
        public void onClick(final View v) {
            // no-op
        }
    }

    /**
     * Registers no click listener, and bind always shows the row disabled.
     */
    private static class DisabledItemViewHolder extends BaseViewHolder {

        public DisabledItemViewHolder(ConstraintLayoutWithDisableState rootView) {
            super(rootView);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            super.bind(context, item, listener);

            // Shows the item's summary instead of a title, with the Bluetooth address as the
            // subtitle.
            titleView.setText(item.getSummary(context));
            subtitleView.setText(CalendarUtils.format(item.getBluetoothAddress()));

            titleView.setEnabled(false);
            subtitleView.setEnabled(false);
            rootView.setDisableState(true);
        }

        @Override
        public void onClick(final View v) {
            // no-op
        }
    }

    /**
     * Header variant used when the contact has a non-blank subtitle; it adds that subtitle under
     * the name.
     */
    private static class SubtitleViewHolder extends PhotoViewHolder {

        private final TextView subtitleView;

        public SubtitleViewHolder(final View itemView, final Contact photoSource) {
            super(itemView, photoSource);

            subtitleView = itemView.findViewById(ViewIds.header_subtitle);
        }

        @Override
        public void bind(Context context, ConnectionError item, final ScrollItemListener<ConnectionError> listener) {
            // The base header binds first, then the subtitle is wrapped the same way as the name.
            super.bind(context, item, listener);

            final BidiFormatter bf = BidiFormatter.getInstance();
            subtitleView.setText(bf.unicodeWrap(source.getSubtitle()));
        }
    }
}
