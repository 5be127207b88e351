/*
 * Robolectric tests that drive the music screens and the home-screen widget against a real
 * MusicService instance. The @Before method registers a media content provider under the
 * MediaStore authority and gives Robolectric's media player a known length for media row 2. It
 * then creates the service and registers its binder, so binding to the service's component reaches
 * that instance. Both tests act through view ids and poll the main looper, because songs and
 * widget state only appear after posted work has run. tearDown clears the ActivityRegistry
 * singleton and the app name and destroys the service, so the next test starts fresh.
 */
package com.bosch.myspin.virtualapps.music.ui;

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
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;
import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.MusicWidgetProvider;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;
import com.bosch.myspin.virtualapps.music.MediaSessionHost;
import com.bosch.myspin.virtualapps.music.service.MusicProviderTest;
import com.bosch.myspin.virtualapps.music.service.MusicService;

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

import java.lang.reflect.Field;

/**
 * On a two-wheeler the music proxy opens the two-wheeler player: its menu lists the song lists of
 * the music service, a song played from the songs list plays and pauses through the service. The
 * home screen's music widget shows the playing song, pauses it and opens now playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicTwoWheelerAndWidgetTest {

    // Created anew before each test and destroyed in tearDown; the widget test connects to its
    // session token directly.
    private MusicService service;

    private Application app;

    @Before
    public void startMusicService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Queries to MediaStore's authority are now answered by the test's DeviceMedia provider,
        // which is where the service finds its songs.
        Robolectric.buildContentProvider(MusicProviderTest.DeviceMedia.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Maps the calling uid to this app's package, so package checks on whoever binds the media
        // browser service find a match.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        Uri harbour = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2");
        // Robolectric's media player rejects a data source that has no media info, so media row 2
        // ("Harbour") is given a duration of 180000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, harbour), new ShadowMediaPlayer.MediaInfo(180000, 0));
        WebAppSettings.setAppName("myspin_notification_channel_music");
        // The launcher is a singleton that outlives a single test, so only the first test in the
        // process registers it.
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName component = new ComponentName(app, MusicService.class);
        // The bind intent carries the media browser action, so onBind returns the browser binder
        // that controllers and browsers expect.
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // From here on, any bindService call for this component gets that binder, with no real
        // service lookup.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));
    }

    @Test
    public void proxyOpensTheTwoWheelerPlayerWhichPlaysAndPausesASong() throws Exception {
        // The two-wheeler layout is chosen in the settings of this phone.
        resetActivityRegistry();
        // Reset first, then committed synchronously, so the rebuilt registry reads the forced
        // two-wheeler mode before the proxy asks for the UI mode.
        app.getSharedPreferences("com.bosch.myspin.activity_registry", 0).edit()
                .putString("ui_mode", ActivityRegistry.UiMode.FORCE_2W_UI.name()).commit();

        // The widget opens the player through the proxy; the proxy forwards once connected.
        Intent open = new Intent(app, MusicProxyActivity.class).putExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", true);
        MusicProxyActivity proxy = Robolectric.buildActivity(MusicProxyActivity.class, open).setup().get();
        // The proxy forwards only after it hears it is connected; the forwarded intent is taken
        // from the started-activity queue.
        proxy.onConnectionStateChanged(ConnectionState.CONNECTED);
        Intent forwarded = shadowOf(proxy).getNextStartedActivity();
        assertEquals(MusicTwoWheelerActivity.class.getName(), forwarded.getComponent().getClassName());

        // Launching the forwarded intent as it is keeps its now-playing extra.
        MusicTwoWheelerActivity activity = Robolectric.buildActivity(MusicTwoWheelerActivity.class, forwarded).setup().get();
        // First the menu row that opens the songs list, then the song row within that list.
        clickRow(activity, "Songs");
        clickRow(activity, "Harbour");

        // Uses the controller that the player attached to its activity, so it watches the same
        // session the clicks act on.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        assertEquals("Harbour", controller.getMetadata().getDescription().getTitle().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // The now-playing screen covers the lists; a click on its controls pauses the song.
        activity.findViewById(ViewIds.control_container).performClick();
        // Runs the posted pause work before the state is read.
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
    }

    @Test
    public void widgetShowsAndPausesThePlayingSongAndOpensNowPlaying() throws Exception {
        // The widget is built through its provider with a 1-by-2 size, and is then hosted in a
        // plain activity's content view.
        WidgetFragment widget = new MusicWidgetProvider().createFragment(new WidgetSize(1, 2), 6, 100f);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        TextView title = home.findViewById(ViewIds.music_widget_title);
        MediaControllerCompat controller = new MediaControllerCompat(app, service.getSessionToken());
        // Sends the play request again each round until the title reads Harbour: up to 100 rounds,
        // each with an idle and a 20 ms sleep.
        for (int i = 0; i < 100 && !"Harbour".equals(title.getText().toString()); i++) {
            controller.getTransportControls().playFromMediaId("id:2[harbour]@__songs__harbour", null);
            idle();
            Thread.sleep(20);
        }
        assertEquals("Harbour", title.getText().toString());

        // A click on the play button while the song plays pauses it.
        home.findViewById(ViewIds.music_widget_play).performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());

        // The footer opens the proxy with the now-playing flag set.
        home.findViewById(ViewIds.widget_footer).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicProxyActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", false));
    }

    /** Waits until a list row shows the text (the library loads in the background), then clicks it. */
    private static void clickRow(MusicTwoWheelerActivity activity, String text) throws InterruptedException {
        // Polls up to 100 times with a 20 ms sleep each, about 2 seconds, running main-looper work
        // before every search.
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            idle();
            Thread.sleep(20);
            row = findRow(activity.findViewById(ViewIds.fragment_container), text);
        }
        assertNotNull("no row " + text, row);
        row.performClick();
        idle();
    }

    // Depth-first search below view for the first descendant that has a click listener and whose
    // primary_text (in itself or below it) reads exactly text. The view passed in is never matched
    // itself. Gives null when nothing matches or when view is not a group.
    private static View findRow(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView title = child.findViewById(ViewIds.primary_text);
                if (child.hasOnClickListeners() && title != null && text.equals(title.getText().toString())) {
                    return child;
                }
                View found = findRow(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs all work queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void resetActivityRegistry() throws Exception {
        // The private static field is found by name, so renaming it breaks this with
        // NoSuchFieldException; setting it to null makes the next access build a new registry.
        Field instance = ActivityRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        resetActivityRegistry();
        WebAppSettings.setAppName(null);
        // The null check covers a @Before that failed before the service was created.
        if (service != null) {
            service.onDestroy();
        }
    }
}
