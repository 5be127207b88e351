package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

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
        browser.subscribe(parentId, callback);
    }

    /**
     * Unsubscribe from callbacks for this browser and list id.
     */
    public void unsubscribe() {
        browser.unsubscribe(parentId);
    }

    /**
     * Called when subscription callback received data.
     *
     * @param children entries received.
     */
    protected abstract void onItemsLoaded(List<MediaBrowserCompat.MediaItem> children);

}
