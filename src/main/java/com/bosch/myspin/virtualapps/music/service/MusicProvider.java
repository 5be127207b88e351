/*
 * Loads the device's audio library from MediaStore into in-memory lists of albums, artists, songs
 * and playlists, and serves them as MediaBrowser items looked up by media id. Construction starts
 * a background HandlerThread, registers content observers on it and posts a full reload. The
 * reload clears the lists and fires asynchronous album, artist and song queries, whose completions
 * are re-posted to that thread and parsed there. The album completion starts the playlist query,
 * and its completion fans out into one member query per playlist, tracked by a pending counter
 * until all have returned. Browse calls from the service read the cached lists under static
 * per-list locks, while album contents and an artist's albums are queried synchronously on demand,
 * with ids built as a category prefix plus a MediaStore key and an optional "@" parent suffix.
 */
package com.bosch.myspin.virtualapps.music.service;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import com.bosch.myspin.keyboardlib.MediaIdHelper;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interaction with the media library.
 */
final class MusicProvider {
    /**
     * Issues the background list queries; their completions are routed by token back into the load
     * methods below.
     */
    private final QueryHandler queryHandler;
    private final ContentResolver resolver;
    private final MusicLibraryListener callback;
    /**
     * The four caches are filled by the load methods on the update thread and read by browse calls
     * from other threads, and are guarded by the matching locks below.
     */
    private final List<Album> albums = new ArrayList<>();
    private final List<Artist> artists = new ArrayList<>();
    private final List<Song> songs = new ArrayList<>();
    private final List<Playlist> playlists = new ArrayList<>();

    /**
     * The locks are static, so they are shared by every MusicProvider instance even though the
     * lists belong to each instance.
     */
    private static final Object artistLock = new Object();
    private static final Object albumLock = new Object();
    private static final Object songLock = new Object();
    private static final Object playlistLock = new Object();
    /**
     * Tokens passed to startQuery so onQueryComplete can tell the result kinds apart; playlist
     * member queries use other tokens and are recognised by their Playlist cookie instead.
     */
    private static final int QUERY_ALBUM = 133701284;
    private static final int QUERY_ARTIST = 173937420;
    private static final int QUERY_SONG = 420088446;
    private static final int QUERY_PLAYLIST = -490022751;

    /**
     * Set by reloadPlaylists and cleared when a full library load reaches the album stage; while
     * set, finished playlist loads notify the listener, so the playlist load that follows a full
     * refresh stays silent.
     */
    private volatile boolean playlistsChanged;
    /**
     * Number of playlist member queries still outstanding: incremented per query in
     * queryPlaylistMembers, decremented in loadPlaylistSongs, and checked against 0 by
     * checkPlaylistsLoaded.
     */
    private volatile int pendingQueries;
    /**
     * True from issuing the playlist query until all member queries have returned; a
     * queryPlaylists call in that window only sets playlistsReloadPending.
     */
    private volatile boolean playlistsLoading;
    private volatile boolean playlistsReloadPending;
    /**
     * Set by whichever of the album or song completions arrives first, so the later one knows both
     * lists are in and refreshes song icons from the album cache.
     */
    private volatile boolean initialized;
    private MediaUpdateThread updateThread;
    private ContentObserver mediaObserver;
    private ContentObserver playlistObserver;
    /**
     * Time of the last accepted updateMusicLibrary call; it starts at 0, so the first call passes
     * the throttle.
     */
    private volatile long lastUpdateTime;
    private FavoritesPlaylistManager playlistPreferences;

    MusicProvider(ContentResolver resolver, MusicLibraryListener callback) {
        // callback must not be null here, because its context is read at once.
        playlistPreferences = new FavoritesPlaylistManager(callback.getContext());
        this.resolver = resolver;
        this.queryHandler = new QueryHandler(this, resolver);
        this.callback = callback;
        updateThread = new MediaUpdateThread();
        // Order matters: registerMediaObserver starts the update thread, which must be running
        // before the playlist observer and updateMusicLibrary call getHandler, since
        // HandlerThread.getLooper returns null for a thread that was never started.
        registerMediaObserver();
        registerPlaylistObserver();
        updateMusicLibrary();
    }

    interface MusicLibraryListener {

        /**
         * Called whenever the content of the media library has changed.
         *
         * @param id the id of the changed media library.
         */
        void onLibraryChanged(String id);


        /**
         * Called when an error occurred while interacting with the media library.
         *
         * @param error the error message.
         * @param e the exception of type {@link MusicServiceException},
         *          containing additional information about the request.
         */
        void onError(String error, MusicServiceException e);


        /**
         * Called to get a android.content.Context instance, this is needed to load
         * strings and resources.
         *
         * @return the android.content.Context instance from the music service.
         */
        Context getContext();
    }

    /**
     * Receives AsyncQueryHandler completions and re-posts their handling to the provider's update
     * thread, so all cursor parsing runs on the same thread as the content observers and the full
     * reload. The provider is held through a weak reference.
     */
    private static final class QueryHandler extends AsyncQueryHandler {
        private final WeakReference<MusicProvider> provider;

        private QueryHandler(MusicProvider musicProvider, ContentResolver contentResolver) {
            super(contentResolver);
            this.provider = new WeakReference<>(musicProvider);
        }

        @Override
        protected void onQueryComplete(final int i, final Object o, final Cursor cursor) {
            provider.get().updateThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dispatch is by token first; the favorites query shares QUERY_SONG with
                        // the full song query, so a Playlist cookie excludes it here and sends it
                        // to the last branch.
                        if (i == QUERY_ALBUM) {
                            provider.get().loadAlbums(cursor);
                            // Clearing playlistsChanged before requesting playlists makes the
                            // playlist load that follows a full library refresh finish without
                            // change notifications.
                            provider.get().playlistsChanged = false;
                            provider.get().queryPlaylists();

                            // Albums and songs arrive in either order: the first completion only
                            // records that one list is in, and the second updates song icons.
                            // After the first load the flag stays true, so later refreshes run the
                            // update on both completions.
                            if (!provider.get().initialized) {
                                provider.get().initialized = true;
                            } else {
                                provider.get().updateSongAlbums();
                            }

                        } else if (i == QUERY_ARTIST) {
                            provider.get().loadArtists(cursor);

                        } else if (i == QUERY_SONG && !(o instanceof Playlist)) {
                            provider.get().loadSongs(cursor);

                            if (!provider.get().initialized) {
                                provider.get().initialized = true;
                            } else {
                                provider.get().updateSongAlbums();
                            }

                        } else if (i == QUERY_PLAYLIST) {
                            provider.get().loadPlaylists(cursor);

                        } else if (o instanceof Playlist) {
                            provider.get().loadPlaylistSongs(cursor, (Playlist) o);
                        }
                    } catch (MusicServiceException e) {
                        Log.w("MS-MP:MusicProvider", "Error during onQueryComplete(); see MusicProviderException for details.", e);
                        if (provider.get().callback != null) {
                            provider.get().callback.onError("Error during onQueryComplete(); see MusicProviderException for details.", e);
                        }
                        // queryPlaylists is otherwise reached only from the successful album
                        // branch or a playlist reload, so without this call the playlists cleared
                        // by a full refresh would not be refilled.
                        if (i == QUERY_ALBUM) {
                            // still load the playlists when the album query failed
                            provider.get().queryPlaylists();
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses into a local list first, so albumLock is held only for the append and not for the
     * cursor walk.
     */
    private void loadAlbums(Cursor cursor) throws MusicServiceException {
        List<Album> result = new ArrayList<>();
        parseAlbums(cursor, result, null);
        synchronized (albumLock) {
            albums.addAll(result);
        }
    }

    /**
     * When prefKey is given it is appended after "@", so albums listed under an artist carry their
     * parent: album_key "abc" with prefKey "__artists__xyz" gives "__albums__abc@__artists__xyz".
     * The cursor must hold the columns requested by queryAlbums, and it is closed after the last
     * row.
     */
    private void parseAlbums(Cursor cursor, List<Album> list, String prefKey) throws MusicServiceException {
        cursor = checkCursor(cursor,
                "Failed to retrieve list of albums (cursor null).",
                "Failed to retrieve list of albums (can't move to first).");
        // getAlbumIdColumn returns the same column name that queryAlbums projected, so this index
        // matches on both API ranges.
        int idIx = cursor.getColumnIndex(getAlbumIdColumn());
        int albumIx = cursor.getColumnIndex("album");
        int keyIx = cursor.getColumnIndex("album_key");
        int artIx = cursor.getColumnIndex("album_art");
        int artistIx = cursor.getColumnIndex("artist");
        int countIx = cursor.getColumnIndex("numsongs");

        do {
            String album = cursor.getString(albumIx);
            long id = cursor.getLong(idIx);
            String key = "__albums__" + cursor.getString(keyIx) + ((prefKey != null) ? ("@" + prefKey) : "");
            String cover = cursor.getString(artIx);
            String artist = cursor.getString(artistIx);
            int count = cursor.getInt(countIx);
            // Android 10 and later
            Uri cov = null;
            // On Android 10 and later the album_art value is ignored and the cover is the album's
            // content URI built from its id; older versions parse album_art and leave the cover
            // null when that column is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cov = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, id);
            } else {
                // before Android 10
                if (cover != null) {
                    cov = Uri.parse(cover);
                }
            }
            list.add(new Album(album, key, id, cov, artist, count));
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Keys are "__artists__" plus artist_key. Each artist is appended under artistLock row by row
     * rather than in one batch as loadAlbums does.
     */
    private void loadArtists(Cursor cursor) throws MusicServiceException {
        cursor = checkCursor(cursor,
                "Failed to retrieve list of artists (cursor null).",
                "Failed to retrieve list of artists (can't move to first).");

        int idIx = cursor.getColumnIndex("_id");
        int artistIx = cursor.getColumnIndex("artist");
        int keyIx = cursor.getColumnIndex("artist_key");
        int albumsIx = cursor.getColumnIndex("number_of_albums");
        int songsIx = cursor.getColumnIndex("number_of_tracks");

        do {
            long id = cursor.getLong(idIx);
            String artist = cursor.getString(artistIx);
            String key = "__artists__" + cursor.getString(keyIx);
            int albums = cursor.getInt(albumsIx);
            int songs = cursor.getInt(songsIx);
            Artist result = new Artist(id, artist, key, albums, songs);
            synchronized (artistLock) {
                artists.add(result);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private void loadPlaylists(Cursor cursor) throws MusicServiceException {
        try {
            cursor = checkCursor(cursor,
                    "Failed to retrieve list of playlists (cursor null).",
                    "Failed to retrieve list of playlists (can't move to first).");
        } catch (MusicServiceException e) {
            // A missing or empty playlist cursor ends the playlist phase at once: the counter is
            // zeroed and checkPlaylistsLoaded clears the loading flag and runs any queued reload
            // before the error propagates.
            pendingQueries = 0;
            checkPlaylistsLoaded();
            throw e;
        }

        int nameIx = cursor.getColumnIndex("name");
        int idIx = cursor.getColumnIndex("_id");
        int pathIx = cursor.getColumnIndex("_data");
        do {
            String name = cursor.getString(nameIx);
            long id = cursor.getLong(idIx);
            // The path with the "__playlists__" prefix serves as the playlist's media id and as
            // the parent suffix of its songs' ids.
            String path = "__playlists__" + cursor.getString(pathIx);

            Playlist result = new Playlist(id, name, path);
            synchronized (playlistLock) {
                playlists.add(result);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        //move favorites to the beginning
        synchronized (playlistLock) {
            // Only the first playlist whose name equals the favorites name is moved to index 0:
            // [A, Favorites, B] becomes [Favorites, A, B].
            for (int i = 0; i < playlists.size(); i++) {
                if (FavoritesPlaylistManager.getPlaylistName(callback.getContext()).equals(playlists.get(i).getName())) {
                    Playlist playlist = playlists.get(i);
                    playlists.remove(i);
                    playlists.add(0, playlist);
                    break;
                }
            }
        }

        // Member queries are issued once the list is complete, each with its Playlist as cookie,
        // so each result attaches to the right entry.
        queryPlaylistMembers();
    }

    /**
     * Parses outside the lock like loadAlbums, then tells the listener that the all-songs category
     * changed.
     */
    private void loadSongs(Cursor cursor) throws MusicServiceException {
        List<Song> result = new ArrayList<>();
        parseSongs(cursor, result, null);
        synchronized (songLock) {
            songs.addAll(result);
        }
        if (callback != null) {
            callback.onLibraryChanged("__songs__");
        }
    }

    private void parseSongs(Cursor cursor, List<Song> list, String prefKey) throws MusicServiceException {
        cursor = checkCursor(cursor,
                "Failed to retrieve list of songs (cursor null).",
                "Failed to retrieve list of songs (can't move to first).");

        int titleIx = cursor.getColumnIndex("title");
        int keyIx = cursor.getColumnIndex("title_key");
        int idIx = cursor.getColumnIndex("_id");
        int artistIx = cursor.getColumnIndex("artist");
        int durationIx = cursor.getColumnIndex("duration");
        int albumIdIx = cursor.getColumnIndex("album_id");
        do {
            long id = cursor.getLong(idIx);
            String title = cursor.getString(titleIx);
            String titleKey = cursor.getString(keyIx);
            String key = buildSongId(id, titleKey);
            String songKey = key + "@" + ((prefKey != null) ? prefKey : ("__songs__" + titleKey));
            String artist = cursor.getString(artistIx);
            int duration = cursor.getInt(durationIx);
            long albumId = cursor.getLong(albumIdIx);

            Song result = new Song(title, songKey, artist, duration, id, albumId);

            // Songs parsed for a parent get their icon from the album cache at once; the full song
            // list gets its icons later from updateSongAlbums.
            if (prefKey != null) {
                result.setIconUri(Album.getCachedUri(albumId));
            }

            list.add(result);
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Walks the full song list under songLock and sets each icon from the album cache. Entries
     * with a negative album id keep their current icon.
     */
    private void updateSongAlbums() {
        synchronized (songLock) {
            for (MediaListItem i : songs) {
                if (i != null) {
                    Song song = (Song) i;
                    if (song.getAlbumId() >= 0) {
                        song.setIconUri(Album.getCachedUri(song.getAlbumId()));
                    }
                }
            }
        }
    }

    private void loadPlaylistSongs(Cursor cursor, Playlist playlist) throws MusicServiceException {
        // The counter is decremented first, so a failed or empty member query still counts as
        // returned.
        pendingQueries--;
        if (cursor == null) {
            String error = "Failed to retrieve playlist content (cursor null).";
            Log.w("MS-MP:MusicProvider", error);
            throw new MusicServiceException(error);
        }

        if (!cursor.moveToFirst()) {
            String warning = "Failed to retrieve playlist content: cursor empty"
                    + " - is playlist: \"" + playlist.getName() + "\" empty?.";
            Log.w("MS-MP:MusicProvider", warning);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // An empty favorites playlist stays in the list and is announced during a reload,
            // while any other empty playlist is dropped.
            if (FavoritesPlaylistManager.getPlaylistName(callback.getContext()).equals(playlist.getName())) {
                if (playlistsChanged) {
                    callback.onLibraryChanged(playlist.getSubtitle());
                }
            } else {
                playlists.remove(playlist);
            }
            checkPlaylistsLoaded();

            return;
        }
        cursor.moveToFirst();

        int titleIx, titleKeyIx, idIx, artistIx, durationIx, albumIdIx;

        // the favorites playlist was queried from the media table instead of the playlist members
        if (playlistPreferences.isQOrLater() && FavoritesPlaylistManager.getPlaylistName(callback.getContext()).equals(playlist.getName())) {
            titleIx = cursor.getColumnIndex("title");
            titleKeyIx = cursor.getColumnIndex("title_key");
            idIx = cursor.getColumnIndex("_id");
            artistIx = cursor.getColumnIndex("artist");
            durationIx = cursor.getColumnIndex("duration");
            albumIdIx = cursor.getColumnIndex("album_id");
        } else {
            // Other playlists come from the members table, where the song id is audio_id because
            // _id there identifies the membership row.
            idIx = cursor.getColumnIndex("audio_id");
            titleIx = cursor.getColumnIndex("title");
            titleKeyIx = cursor.getColumnIndex("title_key");
            artistIx = cursor.getColumnIndex("artist");
            durationIx = cursor.getColumnIndex("duration");
            albumIdIx = cursor.getColumnIndex("album_id");
        }

        do {
            long id = cursor.getLong(idIx);
            String title = cursor.getString(titleIx);
            String titleKey = cursor.getString(titleKeyIx);
            String key = buildSongId(id, titleKey);
            // Playlist songs take the playlist path as parent, giving "id:42[k]@" followed by the
            // "__playlists__" path.
            String songKey = key + "@" + playlist.getPath();
            String artist = cursor.getString(artistIx);
            int duration = cursor.getInt(durationIx);
            long albumId = cursor.getLong(albumIdIx);
            Song result = new Song(title, songKey, artist, duration, id, Album.getCachedUri(albumId));

            playlist.getSongs().add(result);
        } while (cursor.moveToNext());

        // During a reload, each playlist announces itself by its subtitle once its songs are in.
        if (playlistsChanged && callback != null) {
            callback.onLibraryChanged(playlist.getSubtitle());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        checkPlaylistsLoaded();
    }

    /**
     * Runs after each member completion but acts only when none are outstanding. It then ends the
     * loading phase, starts a reload requested in the meantime, and during a reload announces the
     * playlist category.
     */
    private void checkPlaylistsLoaded() {
        if (pendingQueries == 0) {
            playlistsLoading = false;
            if (playlistsReloadPending) {
                playlistsReloadPending = false;
                reloadPlaylists();
            }
            if (playlistsChanged && callback != null) {
                callback.onLibraryChanged("__playlists__");
            }
        }
    }

    /**
     * The album id column is "album_id" from Android 10 and "_id" before. The album query
     * projection and parseAlbums both call this method, which keeps them in step.
     */
    private static String getAlbumIdColumn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "album_id";
        } else {
            return "_id";
        }
    }

    /**
     * Resolves the artist id, track count and name from the loaded artists by substring match on
     * its key, and the first match wins. If there is no match, -1 is used for the query. The
     * result is prefixed by a synthetic "all songs of artist" entry.
     */
    private List<MediaBrowserCompat.MediaItem> loadArtistAlbums(final String key, String prefKey) throws MusicServiceException {
        long artistId = -1;
        // The builder starts with a space, so the formatted entry title gets one before the name;
        // trim removes it again for the artist field.
        StringBuilder artist = new StringBuilder(" ");
        int count = 0;
        synchronized (artistLock) {
            for (Artist a : artists) {
                if (a.getSubtitle().contains(key)) {
                    artistId = a.getId();
                    count = a.getTrackCount();
                    artist.append(a.getName());
                    break;
                }
            }
        }

        // This query runs synchronously on the caller's thread, unlike the list queries.
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);
        Cursor cursor = resolver.query(uri, null, null, null, "album COLLATE NOCASE ASC");
        cursor = checkCursor(cursor,
                "Failed to retrieve album for artist (cursor null) - uri: " + uri,
                "Failed to retrieve album for artist (move cursor to first row failed) - uri: " + uri);

        List<Album> result = new ArrayList<>();
        parseAlbums(cursor, result, prefKey);

        // The synthetic entry has album id -1 and the key "__albums__ALL_SONGS_OF_ARTIST@" plus
        // the artist id, which loadChildren later routes to loadAllSongsOfArtist.
        result.add(0, new Album(callback.getContext().getString(StringRes.allSongsOfArtist, artist),
                "__albums__ALL_SONGS_OF_ARTIST@" + prefKey, -1, null, artist.toString().trim(), count, true));

        // albumLock here guards only the conversion of this local list.
        return toMediaItems(result, albumLock);
    }

    /**
     * Builds the four fixed category entries. Icons are android.resource URIs made from the
     * package name and drawable resource ids, and flag 1 marks each entry as browsable.
     */
    private List<MediaBrowserCompat.MediaItem> getRootItems(Context context) {
        String resourceUri = "android.resource://" + context.getPackageName() + "/";

        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();

        MediaDescriptionCompat.Builder songBuilder = new MediaDescriptionCompat.Builder();
        songBuilder.setTitle(context.getString(StringRes.songs));
        songBuilder.setIconUri(Uri.parse(resourceUri + DrawableRes.songs));
        songBuilder.setMediaId("__songs__");
        list.add(new MediaBrowserCompat.MediaItem(songBuilder.build(), 1));

        MediaDescriptionCompat.Builder artistBuilder = new MediaDescriptionCompat.Builder();
        artistBuilder.setTitle(context.getString(StringRes.artists));
        artistBuilder.setIconUri(Uri.parse(resourceUri + DrawableRes.artists));
        artistBuilder.setMediaId("__artists__");
        list.add(new MediaBrowserCompat.MediaItem(artistBuilder.build(), 1));

        MediaDescriptionCompat.Builder albumBuilder = new MediaDescriptionCompat.Builder();
        albumBuilder.setTitle(context.getString(StringRes.albums));
        albumBuilder.setIconUri(Uri.parse(resourceUri + DrawableRes.albums));
        albumBuilder.setMediaId("__albums__");
        list.add(new MediaBrowserCompat.MediaItem(albumBuilder.build(), 1));

        MediaDescriptionCompat.Builder playlistBuilder = new MediaDescriptionCompat.Builder();
        playlistBuilder.setTitle(context.getString(StringRes.playlists));
        playlistBuilder.setIconUri(Uri.parse(resourceUri + DrawableRes.playlists));
        playlistBuilder.setMediaId("__playlists__");
        list.add(new MediaBrowserCompat.MediaItem(playlistBuilder.build(), 1));

        return list;
    }

    /**
     * Synchronously queries music rows whose album_key equals albumKey, bound as a selection
     * argument. prefKey, the full album id, becomes each song's parent suffix, and an empty result
     * throws from checkCursor.
     */
    private List<MediaBrowserCompat.MediaItem> loadSongsOfAlbum(String albumKey, String prefKey) throws MusicServiceException {
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + " = " + 1 + " AND " + MediaStore.Audio.Media.ALBUM_KEY + " = ?",
                new String[]{albumKey},
                null);

        cursor = checkCursor(cursor,
                "Failed to retrieve songs for album (cursor null) - selection: "
                        + MediaStore.Audio.Media.IS_MUSIC + " = " + 1
                        + " AND " + MediaStore.Audio.Media.ALBUM_KEY
                        + " = ?(" + albumKey + ")",
                "Failed to retrieve songs for album (move cursor to first row failed)"
                        + MediaStore.Audio.Media.IS_MUSIC + " = " + 1
                        + " AND " + MediaStore.Audio.Media.ALBUM_KEY
                        + " = ?(" + albumKey + ")");

        List<Song> arrayList = new ArrayList<>();
        parseSongs(cursor, arrayList, prefKey);
        return toMediaItems(arrayList, songLock);
    }

    private List<MediaBrowserCompat.MediaItem> loadAllSongsOfArtist(String key)
            throws MusicServiceException {
        String artistKey = "";
        // The artist key is everything after the first "__artists__":
        // "__albums__ALL_SONGS_OF_ARTIST@__artists__xyz" gives "xyz". The whole key is passed on
        // as the songs' parent.
        if (key.contains("__artists__")) {
            artistKey = key.substring(key.indexOf("__artists__"), key.length())
                    .replace("__artists__", "");
        }
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + " = " + 1 + " AND " + MediaStore.Audio.Media.ARTIST_KEY + " = ?",
                new String[]{artistKey},
                null);

        cursor = checkCursor(cursor,
                "Failed to retrieve all songs for artist (cursor null) - selection: "
                        + MediaStore.Audio.Media.IS_MUSIC + " = " + 1
                        + " AND " + MediaStore.Audio.Media.ARTIST_KEY
                        + " = ?(" + artistKey + ")",
                "Failed to retrieve all songs for artist (move cursor to first row failed)"
                        + MediaStore.Audio.Media.IS_MUSIC + " = " + 1
                        + " AND " + MediaStore.Audio.Media.ARTIST_KEY
                        + " = ?(" + artistKey + ")");

        List<Song> arrayList = new ArrayList<>();
        parseSongs(cursor, arrayList, key);
        return toMediaItems(arrayList, songLock);
    }

    /**
     * For id 42 and key "k" this gives "id:42[k]".
     */
    private String buildSongId(long id, String key) {
        return "id:" + id + "[" + key + "]";
    }

    /**
     * Resolves a single item from the caches by its prefix and returns null for unknown ids or
     * prefixes. The all-songs entry is rebuilt through loadArtistAlbums while albumLock is held,
     * which nests artistLock inside it and relies on albumLock being reentrant for toMediaItems.
     */
    private MediaBrowserCompat.MediaItem getMediaItem(String key) throws MusicServiceException {
        if (key.startsWith("__albums__")) {
            synchronized (albumLock) {
                // Album ids are compared after dropping an "@__artists__" suffix:
                // "__albums__abc@__artists__xyz" is looked up as "__albums__abc".
                String displayId = key.contains("@__artists__") ? key.substring(0, key.indexOf("@__artists__")) : key;
                if (displayId.contains("ALL_SONGS_OF_ARTIST")) {
                    final String artistPrefId = MediaIdHelper.getArtistKey(key);
                    if (artistPrefId != null) {
                        List<MediaBrowserCompat.MediaItem> items = loadArtistAlbums(artistPrefId.replace("__artists__", ""), artistPrefId);
                        if (!items.isEmpty()) {
                            return items.get(0);
                        }
                    }
                }
                for (Album a : albums) {
                    if (displayId.equals(a.getSubtitle())) {
                        return a.toMediaItem();
                    }
                }
            }
        } else if (key.startsWith("__artists__")) {
            synchronized (artistLock) {
                for (Artist a : artists) {
                    if (key.equals(a.getSubtitle())) {
                        return a.toMediaItem();
                    }
                }
            }
        } else if (key.startsWith("__playlists__")) {
            synchronized (playlistLock) {
                for (Playlist playlist : playlists) {
                    if (key.equals(playlist.getPath())) {
                        return playlist.toMediaItem();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause: 3 gives "?,?,?", whose
     * length matches the capacity 2*3-1 = 5. A len below 1 gives an empty string.
     */
    private String placeholders(int len) {
        if (len < 1) {
            return "";
        }
        StringBuilder placeholders = new StringBuilder(len * 2 - 1);
        placeholders.append("?");
        for (int i = 1; i < len; i++) {
            placeholders.append(",?");
        }
        return placeholders.toString();
    }

    /**
     * Background looper thread on which query results are parsed and observer callbacks and full
     * reloads run. getHandler creates the Handler lazily under the thread's monitor, and getLooper
     * blocks until the looper is ready.
     */
    private static class MediaUpdateThread extends HandlerThread {
        private Handler handler;

        MediaUpdateThread() {
            super("Update Media Thread");
        }

        protected synchronized Handler getHandler() {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            return handler;
        }
    }

    private void registerMediaObserver() {
        // observer callbacks run on the update thread
        updateThread.start();
        mediaObserver = new ContentObserver(updateThread.getHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // With descendant notifications on, changes to single rows arrive with other URIs
                // and are ignored. Only a notification for the collection URI itself triggers a
                // reload, which updateMusicLibrary then throttles.
                if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                    updateMusicLibrary();
                }
            }
        };
        resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    private void registerPlaylistObserver() {
        // Unregisters any previous observer first, so repeated calls leave one observer
        // registered.
        if (playlistObserver != null) {
            resolver.unregisterContentObserver(playlistObserver);
            playlistObserver = null;
        }

        playlistObserver = new ContentObserver(updateThread.getHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Any playlist change, whatever its URI, reloads the playlists.
                reloadPlaylists();
            }
        };
        resolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, playlistObserver);
    }

    /**
     * Starts the asynchronous album query, sorted by name ignoring case; its result comes back
     * through QueryHandler as QUERY_ALBUM and ends in loadAlbums.
     */
    private void queryAlbums() {
        queryHandler.startQuery(QUERY_ALBUM, null,
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{
                        getAlbumIdColumn(),
                        "album",
                        "album_key",
                        "album_art",
                        "artist",
                        "numsongs"
                },
                null, null, "album COLLATE NOCASE ASC");

    }

    private void queryArtists() {
        // Asynchronous artist query sorted by name ignoring case; its result ends in loadArtists.
        queryHandler.startQuery(QUERY_ARTIST, null,
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{
                        "_id",
                        "artist",
                        "artist_key",
                        "number_of_albums",
                        "number_of_tracks"
                },
                null,
                null,
                "artist COLLATE NOCASE ASC");
    }

    /**
     * This resets the pending count and issues one query per playlist. Every query, including the
     * favorites query on Android 10 and later, increments the counter and its completion decrements it.
     */
    private void queryPlaylistMembers() {
        pendingQueries = 0;
        synchronized (playlistLock) {
            for (Playlist playlist : playlists) {

                // the favorites playlist is queried from the media table by the ids of its songs
                if (playlistPreferences.isQOrLater() && FavoritesPlaylistManager.getPlaylistName(callback.getContext()).equals(playlist.getName())) {
                    // Only the keys of the play-order map are used, as song ids bound into the IN
                    // clause: ids 5 and 9 give "is_music = 1 AND _id IN (?,?)" with args "5" and
                    // "9", sorted by title. A null map issues no query and leaves the counter
                    // unchanged.
                    Map<Long, Integer> positions = playlistPreferences.getPlayOrders();
                    if (positions != null) {
                        Long[] allKeys = positions.keySet().toArray(new Long[positions.keySet().size()]);
                        int size = positions.keySet().size();
                        String[] selectArgs = new String[size];
                        int i = 0;
                        for (Long longValue : allKeys) {
                            selectArgs[i] = String.valueOf(longValue);
                            i++;
                        }
                        final String SONG_SELECTION = "is_music = 1" + " AND _id IN (" + placeholders(size) + ")";
                        pendingQueries++;

                        // QUERY_SONG together with the Playlist cookie is routed to
                        // loadPlaylistSongs, not loadSongs.
                        queryHandler.startQuery(QUERY_SONG,
                                playlist,
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                new String[]{
                                        "_id",
                                        "title",
                                        "title_key",
                                        "artist",
                                        "duration",
                                        "album_id"
                                },
                                SONG_SELECTION, selectArgs,
                                "title COLLATE NOCASE ASC");
                    }
                } else {
                    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getId());
                    pendingQueries++;
                    queryHandler.startQuery(playlist.getPath().hashCode(), playlist, uri,
                            null, null, null,
                            "play_order ASC");
                }
            }
        }
    }

    /**
     * Runs one playlist query at a time. A request during a load is remembered and replayed by
     * checkPlaylistsLoaded once all member queries have returned.
     */
    private void queryPlaylists() {
        if (!playlistsLoading) {
            playlistsLoading = true;
            queryHandler.startQuery(QUERY_PLAYLIST, null,
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{
                            "_id",
                            "name",
                            "_data"
                    },
                    null, null,
                    "name COLLATE NOCASE ASC");
        } else {
            playlistsReloadPending = true;
        }
    }

    /**
     * Clears the list and marks the load as a change, so completions notify the listener. Called
     * by the playlist observer and by checkPlaylistsLoaded for a deferred reload.
     */
    private void reloadPlaylists() {
        synchronized (playlistLock) {
            playlists.clear();
            playlistsChanged = true;
            queryPlaylists();
        }
    }

    /**
     * Asynchronous full song query limited to music rows with no selection arguments; its result
     * ends in loadSongs.
     */
    private void querySongs() {
        final String SONG_SELECTION =
                MediaStore.Audio.Media.IS_MUSIC + " = "
                        + 1 + " ";

        queryHandler.startQuery(QUERY_SONG, null,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        "_id",
                        "title",
                        "title_key",
                        "artist",
                        "duration",
                        "album_id"
                },
                SONG_SELECTION,
                null,
                "title COLLATE NOCASE ASC");
    }

    /**
     * Returns the cursor positioned on its first row. A null cursor throws with nullMessage. An
     * empty cursor is closed and throws with emptyMessage.
     */
    private Cursor checkCursor(Cursor cursor, String nullMessage, String emptyMessage) throws MusicServiceException {
        if (cursor == null) {
            Log.w("MS-MP:MusicProvider", nullMessage);
            throw new MusicServiceException(nullMessage);
        }
        if (!cursor.moveToFirst()) {
            Log.w("MS-MP:MusicProvider", emptyMessage);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException(emptyMessage);
        }
        return cursor;
    }

    /**
     * Converts each entry while holding the given lock, and returns null rather than an empty list
     * when list is null.
     */
    private List<MediaBrowserCompat.MediaItem> toMediaItems(List<? extends MediaListItem> list, Object lock) {
        synchronized (lock) {
            ArrayList<MediaBrowserCompat.MediaItem> items = null;
            if (list != null) {
                items = new ArrayList<>(list.size());
                for (MediaListItem i : list) {
                    items.add(i.toMediaItem());
                }
            }
            return items;
        }
    }

    /**
     * An unknown category leaves source null with a private lock, so the result is null.
     */
    private List<MediaBrowserCompat.MediaItem> getItemsForCategory(String category) {
        List<? extends MediaListItem> source = null;
        Object lock = new Object();

        switch (category) {
            case "__artists__":
                source = artists;
                lock = artistLock;
                break;
            case "__playlists__":
                source = playlists;
                lock = playlistLock;
                break;
            case "__songs__":
                source = songs;
                lock = songLock;
                break;
            case "__albums__":
                source = albums;
                lock = albumLock;
                break;
            default:
                break;
        }

        return toMediaItems(source, lock);
    }

    /**
     * Fills result with the songs of the id's parent, chosen by its prefix: a playlist's cached
     * songs, an album or all-songs-of-artist list queried now and restored into Song objects, or
     * the full song list. A query error is reported to the listener and the search continues over
     * what was collected. Returns -1 when the id has no parent or no entry matches.
     */
    int indexOfSong(String id, List<Song> result) {
        final String arg = MediaIdHelper.getMediaId(id);
        int songPos = -1;
        String prefId = MediaIdHelper.getParentId(id);
        if (prefId != null) {
            try {
                if (prefId.startsWith("__playlists__")) {
                    for (Playlist playlist : playlists) {
                        if (prefId.equals(playlist.getPath())) {
                            result.addAll(playlist.getSongs());
                        }
                    }
                } else if (prefId.startsWith("__albums__")) {
                    // Strips the prefix and any artist suffix: "__albums__abc@__artists__xyz"
                    // gives "abc".
                    String albumKey = prefId.replace("__albums__", "");
                    if (albumKey.contains("@__artists__")) {
                        albumKey = albumKey.substring(0, albumKey.indexOf("@__artists__"));
                    }
                    if ("ALL_SONGS_OF_ARTIST".equals(albumKey)) {
                        for (MediaBrowserCompat.MediaItem item : loadAllSongsOfArtist(prefId)) {
                            Song song = new Song();
                            song.restoreFromMediaItem(item);
                            result.add(song);
                        }
                    } else {
                        for (MediaBrowserCompat.MediaItem item : loadSongsOfAlbum(albumKey, prefId)) {
                            Song song = new Song();
                            song.restoreFromMediaItem(item);
                            result.add(song);
                        }
                    }

                } else if (prefId.startsWith("__songs__")) {
                    result.addAll(songs);
                }
            } catch (MusicServiceException e) {
                callback.onError(
                        "Error on retrieving playlist of the selected song. " + id, e);
            }

            if (!result.isEmpty() && arg != null) {
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getArtist().startsWith(arg)) {
                        songPos = i;
                        break;
                    }
                }
            }
        }

        return songPos;
    }

    /**
     * Answers a browse request. The root and the four categories come from the caches, while album
     * and artist ids trigger synchronous queries. Other ids starting with "__songs__" log and
     * return without sending a result, and any other unmatched id, including an unknown playlist
     * path, sends null.
     */
    void loadChildren(Context context, final String key, final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) throws MusicServiceException {
        switch (key) {
            case "__root__":
                result.sendResult(getRootItems(context));
                return;
            case "__albums__":
                result.sendResult(getItemsForCategory("__albums__"));
                return;
            case "__artists__":
                result.sendResult(getItemsForCategory("__artists__"));
                return;
            case "__songs__":
                result.sendResult(getItemsForCategory("__songs__"));
                return;
            case "__playlists__":
                result.sendResult(getItemsForCategory("__playlists__"));
                return;
            case "__folder__":
                throw new RuntimeException("Not yet implemented!");
            default:
                if (key.startsWith("__albums__")) {
                    String albumKey = key.replace("__albums__", "");
                    if (albumKey.contains("@__artists__")) {
                        albumKey = albumKey.substring(0, albumKey.indexOf("@__artists__"));
                    }
                    if ("ALL_SONGS_OF_ARTIST".equals(albumKey)) {
                        result.sendResult(loadAllSongsOfArtist(key));
                    } else {
                        result.sendResult(loadSongsOfAlbum(albumKey, key));
                    }
                    return;
                } else if (key.startsWith("__artists__")) {
                    // For "__artists__xyz" this loads the albums of the first artist whose key
                    // contains "xyz", with the full id as their parent.
                    result.sendResult(loadArtistAlbums(key.replace("__artists__", ""), key));
                    return;
                } else if (key.startsWith("__playlists__")) {
                    synchronized (playlistLock) {
                        for (Playlist playlist : playlists) {
                            if (key.equals(playlist.getPath())) {
                                // A playlist's cached songs are converted directly, with no query.
                                result.sendResult(toMediaItems(playlist.getSongs(), playlistLock));
                                return;
                            }
                        }
                    }
                } else if (key.startsWith("__songs__")) {
                    Log.e("MS-MP:MusicProvider", "onLoadChildren: parentId.startsWith(SONGS_KEY)");
                    return;
                }
        }
        result.sendResult(null);
    }

    /**
     * Sends null when getMediaItem finds nothing.
     */
    void loadItem(String itemId, MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem> result) throws MusicServiceException {
        result.sendResult(getMediaItem(itemId));
    }

    void loadItems(String mediaId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) throws MusicServiceException {
        // The list holds exactly one entry, and that entry is null when the id is unknown.
        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
        list.add(getMediaItem(mediaId));
        result.sendResult(list);
    }

    void shutdown() {
        // quitSafely lets messages already queued on the update thread run before the thread
        // stops.
        updateThread.quitSafely();
        resolver.unregisterContentObserver(mediaObserver);
    }

    void updateMusicLibrary() {
        // Avoid multiple updates
        if (System.currentTimeMillis() - lastUpdateTime > 60000) {
            lastUpdateTime = System.currentTimeMillis();

            updateThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Each cache and the album URI cache are cleared under their own locks before
                    // the queries are issued, so the new results fill empty lists.
                    synchronized (playlistLock) {
                        playlists.clear();
                    }
                    synchronized (albumLock) {
                        albums.clear();
                        Album.clearCache();
                    }
                    synchronized (artistLock) {
                        artists.clear();
                    }
                    synchronized (songLock) {
                        songs.clear();
                    }

                    // The three queries run in parallel; playlists follow the album completion,
                    // and song icons are settled by whichever of albums and songs finishes second.
                    queryAlbums();
                    queryArtists();
                    querySongs();
                }
            });
        } else {
            Log.d("MS-MP:MusicProvider", "update: ignored, due to too often!");
        }
    }
}
