/*
 * Loads Song and Album items, converted to media items, into a SongListAdapter and an
 * AlbumsAdapter through onItemsLoaded. It then selects by the playing song's media id. The songs
 * list matches the whole id. The albums list matches the part after "@" against the album ids, so
 * a song whose parent is the all-songs list marks no album. The MediaBrowserCompat is created but
 * never connected; the adapters only receive it.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;

import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car-screen lists mark the entry that is or holds the playing song, as the player's media id names it. */
@RunWith(RobolectricTestRunner.class)
public class PlayingItemListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaBrowserCompat browser = new MediaBrowserCompat(context, new ComponentName(context, "MusicService"),
            new MediaBrowserCompat.ConnectionCallback(), null);
    private final List<Integer> positions = new ArrayList<>();

    @Test
    public void theSongsListMarksThePlayingSongAndTheAlbumsListItsAlbum() {
        // "__songs__" is the parent id of the list, and the songs' ids end in "@__songs__" plus
        // their own key.
        SongListAdapter songs = new SongListAdapter(context, browser, "__songs__", null, positions::add);
        songs.onItemsLoaded(List.of(
                new Song("Coast", "id:1[coast]@__songs__coast", "Blue Road", 200000, 1L, 10L).toMediaItem(),
                new Song("Harbour", "id:2[harbour]@__songs__harbour", "Blue Road", 180000, 2L, 10L).toMediaItem()));
        // The second song's full id selects position 1.
        songs.setSelectedId("id:2[harbour]@__songs__harbour");
        assertEquals(1, songs.getSelectedPosition());
        assertEquals("Harbour", ((Song) songs.getSelectedItem()).getTitle());

        AlbumsAdapter albums = new AlbumsAdapter(context, browser, "__albums__", null, positions::add);
        albums.onItemsLoaded(List.of(
                new Album("Blue Road", "__albums__blue", 10L, null, "Ana", 2).toMediaItem(),
                new Album("Night Drive", "__albums__night", 11L, null, "Ben", 1).toMediaItem()));
        // A song played from an album's list names the album as its parent.
        albums.setSelectedId("id:3[tunnel]@__albums__night");
        // "@__albums__night" matches the second album's id "__albums__night", so that album is
        // marked.
        assertEquals("Night Drive", albums.getSelectedItem().getTitle());
        // One played from the list of all songs belongs to no album entry; when nothing plays, nothing is marked.
        albums.setSelectedId("id:3[tunnel]@__songs__tunnel");
        assertFalse(albums.hasSelection());
        // A null id clears the mark.
        songs.setSelectedId(null);
        assertFalse(songs.hasSelection());
    }
}
