/*
 * Keeps the app's favourites playlist. On Android 10 and later it lives in a
 * FavoritePlaylistStore, and on older versions in a MediaStore playlist named after the app. The
 * constructor finds the playlist id, creates the MediaStore playlist on older versions if it is
 * missing, and then caches a map from audio id to play order. That cache feeds nextPlayOrder and
 * removeFromPlaylist. A removal remembers the removed song's play order, so adding the same song
 * again straight away puts it back in its old position. Each add clears that memory and reloads
 * the cache.
 */
package com.bosch.myspin.virtualapps.music.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Audio.Playlists;
import android.util.Log;

import com.bosch.myspin.keyboardlib.FavoritePlaylistStore;
import com.bosch.myspin.keyboardlib.StringRes;

import java.util.HashMap;
import java.util.Map;

/**
 * MusicManager that contains all logic for reading, writing and modifying operations on the favourites
 * playlist on the device itself.
 */
public class FavoritesPlaylistManager {

    private final ContentResolver resolver;
    /**
     * Stays -1 while no playlist named getPlaylistName exists in MediaStore; the pre-Q member URIs
     * are built from this id.
     */
    private long myspinPlaylistId = -1;

    /**
     * Audio id to play order, rebuilt by reloadPlayOrders; used to pick new orders and to remember
     * the order of a removed song.
     */
    private Map<Long, Integer> myspinPlaylistPlayOrders = new HashMap<>();

    /**
     * Play order and audio id of the last removed song; -1 means nothing is pending.
     */
    private int pendingPlayOrder = -1;
    private long pendingAudioId = -1;

    private FavoritePlaylistStore myspinPlaylistStore;

    private final Context context;

    FavoritesPlaylistManager(Context context) {
        // The store is only obtained on Android 10 and later; the pre-Q branches below go through
        // MediaStore instead.
        if (isQOrLater()){
            myspinPlaylistStore = FavoritePlaylistStore.getInstance(context);
        }
        resolver = context.getContentResolver();
        this.context = context;
        loadPlaylistId();

        // We need to create the Android playlist manually only in case if it doesn't
        // already exist and we run the OS version older than Android 10 (Q).
        // In other case there is no need for explicit creation.
        // We use the loadPlaylistId method to determine if the playlist was created at some point in the past
        // or not by trying to get its ID. If we failed to do so - the playlist does not exist
        // and we need to create it.
        if (myspinPlaylistId == -1 && !isQOrLater()) {
            createPlaylist();
            // Queries again after the insert to read the generated id; if nothing matches, the id
            // stays -1 and an error is logged.
            loadPlaylistId();
        }
        // Has to run after the id is known, because on older versions the member URI is built from
        // myspinPlaylistId.
        reloadPlayOrders();
    }

    private void createPlaylist() {
        ContentValues values = new ContentValues();
        values.put(Playlists.NAME, getPlaylistName(context));
        values.put(Playlists.DATE_ADDED, System.currentTimeMillis());
        values.put(Playlists.DATE_MODIFIED, System.currentTimeMillis());
        resolver.insert(Playlists.EXTERNAL_CONTENT_URI, values);
    }

    private void loadPlaylistId() {

        // Matches the playlist by its exact name; if several rows match, the id of the first row
        // is used.
        try (Cursor query = resolver.query(Playlists.EXTERNAL_CONTENT_URI,
                null, Playlists.NAME + " = ? ",
                new String[]{getPlaylistName(context)}, null)) {
            if (query != null && query.moveToFirst()) {
                int columnIndex = query.getColumnIndex(Playlists._ID);
                myspinPlaylistId = query.getLong(columnIndex);
            } else {
                Log.e("MS-MP:Fav.MusicManager", "Can't retrieve the playlist ID!");
            }
        }
    }

    /**
     * A favourites playlist is internally marked by always having an app prefix.
     * {@link StringRes#app_name} is the app name
     */
    public static String getPlaylistName(Context context) {
        return context.getString(StringRes.app_name) + " Favorites";
    }

    private int nextPlayOrder() {
        // Takes the highest cached play order plus one; for example, orders {5→0, 9→3} give 4.
        int order = Integer.MIN_VALUE;
        for (long favoriteId : myspinPlaylistPlayOrders.keySet()) {
            if (order < myspinPlaylistPlayOrders.get(favoriteId)) {
                order = myspinPlaylistPlayOrders.get(favoriteId);
            }
        }
        return ++order;
    }

    private void reloadPlayOrders() {
        if (isQOrLater()){
            // On Android 10 and later the cache is replaced by the store's map; the older branch
            // adds rows into the existing map.
            myspinPlaylistPlayOrders = this.myspinPlaylistStore.getSongs();
        } else {
            Uri audiosUri = Playlists.Members.getContentUri("external", myspinPlaylistId);
            try (Cursor query = resolver.query(audiosUri, new String[]{Playlists.Members.PLAY_ORDER,
                    Playlists.Members.AUDIO_ID}, null, null, null)) {
                if (query != null && query.moveToFirst()) {
                    int columnPlayOrderIndex = query.getColumnIndex(Playlists.Members.PLAY_ORDER);
                    int columnAudioIdIndex = query.getColumnIndex(Playlists.Members.AUDIO_ID);
                    do {
                        myspinPlaylistPlayOrders.put(query.getLong(columnAudioIdIndex), query.getInt(columnPlayOrderIndex));
                    } while (query.moveToNext());
                }
            }
        }
    }

    public Map<Long, Integer> getPlayOrders() {
        // Reads the store directly rather than the cached map.
        return myspinPlaylistStore.getSongs();
    }

    void addToPlaylist(long audioId) {
        // If this audio id was the last one removed, its old order is reused; for example,
        // removing 42 at order 3 and then adding 42 gives order 3 again. Any other id gets
        // nextPlayOrder.
        int playOrder = audioId == pendingAudioId ? pendingPlayOrder : nextPlayOrder();
        if (isQOrLater()) {
            myspinPlaylistStore.addSong(audioId, playOrder);
            // Notifies observers of the playlists URI so that listeners refresh, even though this
            // branch writes to the store and not to MediaStore.
            resolver.notifyChange(Playlists.EXTERNAL_CONTENT_URI, null);
        } else {
            ContentValues values = new ContentValues();
            values.put(Playlists.Members.PLAY_ORDER, playOrder);
            values.put(Playlists.Members.AUDIO_ID, audioId);
            Uri audiosUri = Playlists.Members.getContentUri("external", myspinPlaylistId);
            Uri insert = resolver.insert(audiosUri, values);
            if (insert != null) {
                resolver.notifyChange(Playlists.EXTERNAL_CONTENT_URI, null);
            }
        }
        // enforce reload the songs and relevant info
        pendingAudioId = -1;
        pendingPlayOrder = -1;

        reloadPlayOrders();
    }

    boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    boolean isInPlaylist(long audioId) {
        if (isQOrLater()) {
            return myspinPlaylistStore.containsSong(audioId);
        } else {
            Uri audiosUri = Playlists.Members.getContentUri("external", myspinPlaylistId);
            try (Cursor query = resolver.query(audiosUri, null, Playlists.Members.AUDIO_ID + " = ?",
                    new String[]{Long.toString(audioId)}, null)) {
                // The song counts as a member if at least one member row has this audio id.
                return query != null && query.moveToFirst();
            }
        }
    }

    void removeFromPlaylist(long audioId) {
        if (isQOrLater()) {
            if (myspinPlaylistStore.removeSong(audioId)) {
                // The order is only remembered when the store reports a removal; it is -1 if the
                // song was not in the cache.
                pendingPlayOrder = myspinPlaylistPlayOrders.containsKey(audioId) ?
                        myspinPlaylistPlayOrders.get(audioId) : -1;
                pendingAudioId = audioId;
                resolver.notifyChange(Playlists.EXTERNAL_CONTENT_URI, null);
            }
        } else {
            Uri audiosUri = Playlists.Members.getContentUri("external", myspinPlaylistId);
            // Deletes every member row with this audio id; the order is remembered and observers
            // notified only if a row was deleted.
            if (resolver.delete(audiosUri, Playlists.Members.AUDIO_ID + " = ?", new String[]{Long.toString(audioId)}) > 0) {
                pendingPlayOrder = myspinPlaylistPlayOrders.containsKey(audioId) ?
                        myspinPlaylistPlayOrders.get(audioId) : -1;
                pendingAudioId = audioId;
                resolver.notifyChange(Playlists.EXTERNAL_CONTENT_URI, null);
            }
        }
    }

}
