/*
 * Tests MusicService end to end as the car-screen player uses it: a MediaBrowserCompat connects to
 * the service created by Robolectric and bound in-process, over the fake media store, and
 * MediaSessionHost's shadows carry the controller's commands to the service's session and the
 * session's metadata back. Each test first waits with load until the library has sent the lists it
 * needs, then drives the transport controls and checks playback state, metadata, audio focus and
 * the foreground notification. The order matters: the browser must be connected before
 * subscribing, and a song can only be played once its list is loaded.
 */
package com.bosch.myspin.virtualapps.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bosch.myspin.myspinui.WebAppSettings;
import com.bosch.myspin.virtualapps.music.MediaSessionHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music service browses the device's music, plays a song with audio focus and a media notification, and pauses it; its queue and focus rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicServiceTest {

    private Application app;
    private MusicService service;
    private MediaBrowserCompat browser;

    /** The device's songs, the storage permission, and the service as the car-screen player connects to it. */
    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // The same fake store as the provider test, so the titles and ids asserted below come from
        // its rows.
        Robolectric.buildContentProvider(MusicProviderTest.DeviceMedia.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The browser service checks that the calling uid owns the package asking to connect; this
        // makes that check find the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // Ids 1 to 3 are the fake store's songs; each gets media info so ShadowMediaPlayer can
        // prepare it, with a 200000 ms duration and no preparation delay.
        for (long id = 1; id <= 3; id++) {
            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // The application sets up the notification channels (the music one too) when it starts.
        WebAppSettings.setAppName("myspin_notification_channel_music");

        service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // Binding to the component now returns the created service's binder, so the browser
        // reaches it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));

        final boolean[] connected = {false};
        browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        // connect only posts its work; idling the main looper completes it before the check.
        idle();
        assertTrue("not connected", connected[0]);
    }

    @After
    public void disconnect() {
        browser.disconnect();
        // the service leaves the connection listeners of the process-wide ServerSdk
        service.onDestroy();
    }

    @Test
    public void browsesPlaysAndPausesTheDevicesMusic() throws Exception {

        // The library announces the songs, which it loads after the albums and artists; then those are there too.
        Map<String, List<MediaBrowserCompat.MediaItem>> loaded = load("__songs__");
        // Put after the songs have arrived, so the albums and artists are already loaded by then
        // and their wait ends at once.
        loaded.putAll(load("__artists__", "__albums__"));
        assertEquals(List.of("Ana", "Ben"), titles(loaded.get("__artists__")));
        assertEquals(List.of("Blue Road", "Night Drive"), titles(loaded.get("__albums__")));
        assertEquals(List.of("Coast", "Harbour", "Tunnel"), titles(loaded.get("__songs__")));

        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        // Index 1 is Harbour, by the order asserted just above.
        String harbour = loaded.get("__songs__").get(1).getMediaId();
        // Reaches the service's session callback through MediaSessionHost.Controls.
        controller.getTransportControls().playFromMediaId(harbour, null);
        idle();

        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("Harbour", controller.getMetadata().getDescription().getTitle().toString());
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // A recorded request proves playback asked the system for focus before it started.
        assertNotNull("no audio focus requested", shadowOf(audio).getLastAudioFocusRequest());
        // The foreground notification is built from the playing song, so its title is Harbour.
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertNotNull("no media notification", playing);
        assertEquals("Harbour", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        controller.getTransportControls().pause();
        idle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        // Pausing gives the focus back and leaves the foreground as well.
        assertNotNull("audio focus kept", shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void queueWrapsAroundAndFocusLossPauses() throws Exception {
        Map<String, List<MediaBrowserCompat.MediaItem>> loaded = load("__songs__");
        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);

        // Next after the last song of the list plays the first; previous at the start plays the last.
        controller.getTransportControls().playFromMediaId(loaded.get("__songs__").get(2).getMediaId(), null);
        idle();
        assertEquals("Tunnel", title(controller));
        controller.getTransportControls().skipToNext();
        idle();
        assertEquals("Coast", title(controller));
        controller.getTransportControls().skipToPrevious();
        idle();
        assertEquals("Tunnel", title(controller));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        // A short loss (a navigation prompt) pauses, and getting the focus back resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        // Losing the focus for good pauses and gives the focus up.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        // A hard loss abandons the focus with that same listener.
        assertEquals(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    // Subscribes to each category, then polls up to 1000 rounds of 20 ms, about twenty seconds,
    // until each has a non-empty list. A later onChildrenLoaded replaces the earlier list for the
    // same id, so an empty list sent before loading ends is overwritten. On timeout it returns
    // what it has and the callers' assertions fail.
    private Map<String, List<MediaBrowserCompat.MediaItem>> load(String... categories) throws InterruptedException {
        final Map<String, List<MediaBrowserCompat.MediaItem>> loaded = new HashMap<>();
        MediaBrowserCompat.SubscriptionCallback callback = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                loaded.put(parentId, children);
            }
        };
        for (String category : categories) {
            browser.subscribe(category, callback);
        }
        // The library loads in the background and tells the browser when its lists are there.
        for (int i = 0; i < 1000 && !allLoaded(loaded, categories); i++) {
            idle();
            Thread.sleep(20);
        }
        return loaded;
    }

    // A category counts as loaded only with at least one item; a category never delivered counts
    // as empty through titles.
    private static boolean allLoaded(Map<String, List<MediaBrowserCompat.MediaItem>> loaded, String[] categories) {
        for (String category : categories) {
            if (titles(loaded.get(category)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // Expects metadata to be present, so it is used only after a song has started.
    private static String title(MediaControllerCompat controller) {
        return controller.getMetadata().getDescription().getTitle().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A null list yields an empty list, and a null title becomes the string "null".
    private static List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        if (items != null) {
            for (MediaBrowserCompat.MediaItem item : items) {
                titles.add(String.valueOf(item.getDescription().getTitle()));
            }
        }
        return titles;
    }
}
