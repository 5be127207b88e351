package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Scroll adapter that loads its items from a {@link MediaBrowserCompat} subscription.
 */
public abstract class MediaBrowserAdapter<T extends MediaListItem> extends ScrollAdapter<T, T> {
    private final MediaBrowserCompat browser;
    private final String parentId;
    protected final PositionListener positionListener;
    /**
     * Position of the item that holds the playing media item, or -1.
     */
    protected int selectedPosition = -1;
    /**
     * Whether the first answer of the subscription has arrived.
     */
    protected boolean loaded;
    private String selectedId;
    private boolean active;

    /**
     * Holds the adapter only weakly so a pending subscription does not keep it alive; the adapter
     * may already be collected when data arrives.
     */
    private class ChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
        private WeakReference<MediaBrowserAdapter> adapterRef;

        private ChildrenCallback(MediaBrowserAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // Both overloads pass the children straight on and ignore the parent id and options.
            adapterRef.get().onItemsLoaded(children);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
            adapterRef.get().onItemsLoaded(children);
        }

        @Override
        public void onError(String parentId) {
            // Errors are only logged; the item list stays unchanged.
            Log.w("MS-MP:MusicItemBaAdapt.", "Error with: parentId = [" + parentId + "]");
        }

        @Override
        public void onError(String itemId, Bundle options) {
            Log.w("MS-MP:MusicItemBaAdapt.", "Error with: parentId = [" + itemId + "]");
        }
    }

    /**
     * Creates a new {@link MediaBrowserAdapter}.
     *
     * @param browser          used to retrieve data for adapter.
     * @param parentId         of this element within the tree.
     * @param listener         used to react on user interaction.
     * @param positionListener available to subclasses.
     */
    protected MediaBrowserAdapter(MediaBrowserCompat browser,
                                  String parentId,
                                  ScrollItemListener<T> listener,
                                  PositionListener positionListener) {
        super(listener);
        this.browser = browser;
        this.parentId = parentId;
        this.positionListener = positionListener;
        // Starts with an empty list so the adapter can be shown before any data is loaded.
        items = new ArrayList<>();
    }

    /**
     * Subscribe for callbacks for this browser and list id.
     */
    public void subscribe() {
        // A new callback per call; unsubscribe removes every callback for this parent id.
        ChildrenCallback callback = new ChildrenCallback(this);
        active = true;
        browser.subscribe(parentId, callback);
    }

    /**
     * Unsubscribe from callbacks for this browser and list id.
     */
    public void unsubscribe() {
        active = false;
        browser.unsubscribe(parentId);
    }

    /**
     * @return whether the adapter is subscribed to its list.
     */
    protected boolean isActive() {
        return active;
    }

    /**
     * Marks the item that holds the given (playing) media item.
     */
    public void setSelectedId(String mediaId) {
        selectedId = mediaId;
        selectedPosition = findSelectedPosition();
        notifyDataSetChanged();
    }

    /**
     * @return the position of the item that is or holds the selected media item, or -1.
     */
    protected int findSelectedPosition() {
        if (selectedId != null) {
            for (int i = 0; i < items.size(); i++) {
                String itemId = items.get(i).getSubtitle();
                if (selectedId.equals(itemId) || MediaKeys.matches(selectedId, itemId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean hasSelection() {
        return getSelectedPosition() != -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return hasSelection() ? items.get(selectedPosition) : null;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getSubtitle().hashCode();
    }

    @Override
    public ScrollViewHolder<T, T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.media_list_item, parent, false);
        view.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
        return new ViewHolder<>(view, listener);
    }

    /**
     * A list row: icon, title, subtitle and a detail indicator.
     */
    static class ViewHolder<T> extends ScrollViewHolder<T, T> {
        final TextView titleView;
        final TextView subtitleView;
        final View detailView;
        final ImageView imageView;
        T item;

        ViewHolder(View view, ScrollItemListener<T> listener) {
            super(view);
            titleView = view.findViewById(ViewIds.primary_text);
            subtitleView = view.findViewById(ViewIds.secondary_text);
            detailView = view.findViewById(ViewIds.detail_indicator);
            imageView = view.findViewById(ViewIds.icon);
            this.listener = listener;
            view.setFocusable(true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && item != null) {
                listener.onItemClick(item);
            }
        }

        @Override
        public void bind(Context context, T t, ScrollItemListener<T> listener) {
            // Rows are bound by the adapters.
        }
    }

    /**
     * Called when subscription callback received data.
     *
     * @param children entries received.
     */
    protected abstract void onItemsLoaded(List<MediaBrowserCompat.MediaItem> children);

}
