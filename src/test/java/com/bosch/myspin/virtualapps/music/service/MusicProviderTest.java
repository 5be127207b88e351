/*
 * Tests MusicProvider against a fake media store: a ContentProvider registered under MediaStore's
 * authority, which answers queries by the URI path's ending with fixed rows. The provider loads in
 * the background and reports each list it finishes through onLibraryChanged with the list's id,
 * and reports failures through onError; the tests poll for these with await. The first test checks
 * that a song's media id yields the whole songs list as queue and the song's place in it. The
 * second starts with no playlists, then flips a static flag on a subclass and notifies the change,
 * expecting the new playlist to be loaded.
 */
package com.bosch.myspin.virtualapps.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.bosch.myspin.virtualapps.music.datatypes.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The music library reads the device's media store; a song id selects its list as play queue. */
@RunWith(RobolectricTestRunner.class)
public class MusicProviderTest {

    /** The device's media store, filled with two albums of songs. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Nothing to set up; the rows are built on every query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Matching only the path's end answers a table whatever volume segment precedes it,
            // and projection, selection and sort order are ignored.
            String path = uri.getPath();
            if (path.endsWith("/audio/albums")) {
                // Two albums, ids 10 and 11, whose song counts (2 and 1) agree with the album_id
                // values of the media rows below.
                return rows(new String[] {"album_id", "album", "album_key", "album_art", "artist", "numsongs"},
                        new Object[] {10L, "Blue Road", "blue", null, "Ana", 2},
                        new Object[] {11L, "Night Drive", "night", null, "Ben", 1});
            } else if (path.endsWith("/audio/artists")) {
                return rows(new String[] {"_id", "artist", "artist_key", "number_of_albums", "number_of_tracks"},
                        new Object[] {20L, "Ana", "ana", 1, 2}, new Object[] {21L, "Ben", "ben", 1, 1});
            } else if (path.endsWith("/audio/media")) {
                // Three songs, durations in milliseconds, each linked to its album by album_id.
                return rows(new String[] {"_id", "title", "title_key", "artist", "duration", "album_id"},
                        new Object[] {1L, "Coast", "coast", "Ana", 200000, 10L},
                        new Object[] {2L, "Harbour", "harbour", "Ana", 180000, 10L},
                        new Object[] {3L, "Tunnel", "tunnel", "Ben", 240000, 11L});
            } else if (path.endsWith("/audio/playlists")) {
                // A playlists table with its columns but no rows; the second test relies on the
                // library reporting an error mentioning playlists for this state.
                return rows(new String[] {"_id", "name", "_data"});
            }
            // Any other table yields no cursor at all.
            return null;
        }

        /**
         * Static so the subclass can reuse it; each row must have as many values as there are
         * columns, or MatrixCursor rejects it.
         */
        private static Cursor rows(String[] columns, Object[]... rows) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A music library on the given device's media that collects the lists it announces and the messages of its errors. */
    private static MusicProvider provider(Class<? extends DeviceMedia> device, final Set<String> changed, final Set<String> errors) {
        ProviderInfo info = new ProviderInfo();
        // Registering under the media store's authority makes the app's content resolver route
        // MediaStore URIs to the fake.
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(device).create(info);
        final Context context = RuntimeEnvironment.getApplication();
        return new MusicProvider(context.getContentResolver(), new MusicProvider.MusicLibraryListener() {
            @Override
            public void onLibraryChanged(String id) {
                // Called off the test thread while the test reads the set, which is why callers
                // pass thread-safe sets.
                changed.add(id);
            }

            @Override
            public void onError(String error, MusicServiceException e) {
                // Only the exception's message is kept, so tests match on substrings of it.
                errors.add(e.getMessage());
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
    }

    /**
     * At most 200 rounds of 20 ms, about four seconds; on timeout it just returns, and the
     * caller's assertion reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Runs callbacks the background loader posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void songIdPlaysFromItsPlaceInTheSongsOfTheDevice() throws Exception {
        final Set<String> changed = new CopyOnWriteArraySet<>();
        MusicProvider provider = provider(DeviceMedia.class, changed, new CopyOnWriteArraySet<>());
        await(() -> changed.contains("__songs__"));
        assertTrue("songs not loaded", changed.contains("__songs__"));

        List<Song> queue = new ArrayList<>();
        // Fills the queue with the whole list the media id names and returns the index of song 2
        // in it, so the queue has all three songs.
        int position = provider.indexOfSong("id:2[harbour]@__songs__harbour", queue);

        assertEquals(3, queue.size());
        assertEquals("Harbour", queue.get(position).getTitle());
        assertEquals(2L, queue.get(position).getSongId());
        // Stops the provider's background work so it does not run on into later tests.
        provider.shutdown();
    }

    /** The device of {@link DeviceMedia} once a playlist "Road Trip" with the song Tunnel has been made on it. */
    public static class DeviceMediaWithPlaylist extends DeviceMedia {
        /**
         * Static because Robolectric creates the provider instance itself; volatile because the
         * flag is written on the test thread and read on the thread running the queries.
         */
        static volatile boolean made;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            // Until the flag is set every query falls through to the parent, which has no
            // playlists.
            if (made && path.endsWith("/audio/playlists")) {
                return DeviceMedia.rows(new String[] {"_id", "name", "_data"}, new Object[] {30L, "Road Trip", "/music/road.m3u"});
            } else if (made && path.endsWith("/audio/playlists/30/members")) {
                return DeviceMedia.rows(new String[] {"audio_id", "title", "title_key", "artist", "duration", "album_id"},
                        new Object[] {3L, "Tunnel", "tunnel", "Ben", 240000, 11L});
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void aPlaylistMadeOnADeviceWithoutPlaylistsIsLoaded() throws Exception {
        // Reset because a static survives from earlier tests in the same process.
        DeviceMediaWithPlaylist.made = false;
        final Set<String> changed = new CopyOnWriteArraySet<>();
        final Set<String> errors = new CopyOnWriteArraySet<>();
        MusicProvider provider = provider(DeviceMediaWithPlaylist.class, changed, errors);
        // the device has no playlists yet
        await(() -> errors.toString().contains("playlists"));
        assertTrue("playlists not queried", errors.toString().contains("playlists"));

        DeviceMediaWithPlaylist.made = true;
        // Only this change notification tells the provider to look again; without it the new
        // playlist would not be queried.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null);
        await(() -> changed.contains("__playlists__"));
        // The playlist's own id joins the playlists list id with the _data path of its row.
        assertTrue("the new playlist is not loaded", changed.contains("__playlists__/music/road.m3u"));
        provider.shutdown();
    }
}
