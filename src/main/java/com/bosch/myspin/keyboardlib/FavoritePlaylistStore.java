/*
 * Stores a map from song id to queue position in private shared preferences as one JSON string,
 * converted with Gson. Every read deserializes the whole string again. Every change reads,
 * modifies and rewrites the full map. Callers therefore get a new HashMap each time, and edits to
 * it are not stored until addSong or removeSong writes the map back.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FavoritePlaylistStore {

    private static FavoritePlaylistStore instance;

    private Type songsType;

    private SharedPreferences preferences;

    private Gson gson;


    private FavoritePlaylistStore(Context context) {
        initGson();
        preferences = context.getSharedPreferences("com.bosch.myspin.myspinui.FAVORITE_PLAYLIST_SHARED_PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * The first call builds the instance from the application context; later calls ignore their
     * context argument.
     */
    public static FavoritePlaylistStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavoritePlaylistStore(context.getApplicationContext());
        }
        return instance;
    }

    private void initGson() {
        if (gson == null) {
            gson = new Gson();
            songsType = new TypeToken<HashMap<Long, Integer>>() {
            }.getType();
        }
    }

    public void addSong(long songId, int queuePosition) {
        Map<Long, Integer> songs = getSongs();
        // Adding an id that is already present replaces its position. For example, addSong(7, 2)
        // followed by addSong(7, 5) leaves {7=5}.
        if (songs.containsKey(songId)) {
            songs.remove(songId);
        }
        songs.put(songId, queuePosition);
        String serializedSongs = gson.toJson(songs);

        // apply writes to disk asynchronously, but SharedPreferences updates its in-memory copy at
        // once, so an immediate getSongs sees the change.
        preferences.edit()
                .putString("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS", serializedSongs)
                .apply();
    }

    @SuppressWarnings("unchecked")
    public Map<Long, Integer> getSongs() {
        String serialized = preferences.getString("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS", null);
        if (serialized != null) {
            return (Map<Long, Integer>) gson.fromJson(serialized, songsType);
        } else {
            return new HashMap<>();
        }
    }

    public boolean containsSong(long songId) {
        return getSongs().containsKey(songId);
    }

    public boolean removeSong(long songId) {
        Map<Long, Integer> songs = getSongs();
        // An empty or never-written map returns false without writing. Otherwise the map is
        // rewritten and true is returned even when songId was absent.
        if (songs.isEmpty()) {
            return false;
        }
        if (songs.containsKey(songId)) {
            songs.remove(songId);
        }
        String serializedSongs = gson.toJson(songs);

        preferences.edit()
                .putString("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS", serializedSongs)
                .apply();

        return true;
    }

    @SuppressLint("ApplySharedPref")
    public synchronized void setSerializedSongs(String serializedSongs) {
        // Null is stored as an empty JSON object, so getSongs yields an empty map. Unlike the
        // other writers, this uses commit, which blocks until the write finishes.
        if (serializedSongs == null) {
            serializedSongs = "{}";
        }
        preferences.edit()
                .putString("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS", serializedSongs)
                .commit();
    }

}
