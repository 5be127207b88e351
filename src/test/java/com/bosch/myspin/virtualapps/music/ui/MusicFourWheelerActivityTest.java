/*
 * Runs the car-screen music player against a fake media store, a bound music service and a fake
 * head unit, and checks what it shows. The test wires the service's binder into bindService and
 * builds the activity. It then polls until the media controller appears, until playback metadata
 * is set, and until the songs list is laid out. Each poll idles the main looper because results
 * arrive from background work. It then checks the list's order and highlight, saves a screenshot,
 * and opens now playing from the progress bar; a second test checks cover tinting on a plain
 * bitmap.
 */
package com.bosch.myspin.virtualapps.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AppStart;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.R;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.contacts.ContactsAppTest;
import com.bosch.myspin.virtualapps.music.MediaSessionHost;
import com.bosch.myspin.virtualapps.music.service.MusicProviderTest;
import com.bosch.myspin.virtualapps.music.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The car-screen player shows the song the music service plays and opens the now-playing screen for it; its songs
 * list shows every song of the media store below the "All songs" row (screenshot target/music-songs.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicFourWheelerActivityTest {

    @Test
    public void showsThePlayingSongAndOpensNowPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registers the fake media provider under the media store's authority, so the music
        // library reads its songs from it.
        Robolectric.buildContentProvider(MusicProviderTest.DeviceMedia.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Maps this process's uid to the app's package, so a package lookup for the test's own uid
        // returns the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        Uri harbour = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2");
        // Robolectric's media player needs media info for a data source before it can prepare it;
        // here song 2 lasts 180000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, harbour), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The application names the notification channel and registers as launcher when it starts.
        WebAppSettings.setAppName("myspin_notification_channel_music");
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        // a connected head unit of 800x480 in 6 rows: the player lays out for its screen
        ServerSdk.getInstance().cleanUp();
        // cleanUp first drops SDK state from other tests, then the fake head unit connects with an
        // 800x480 screen in 6 rows.
        new FakeHeadUnit().screen(800, 480, 6).connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // Makes bindService for the service's component return the binder of the service built
        // above, so the activity's media browser connects to that service.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));

        MusicFourWheelerActivity activity = Robolectric.buildActivity(MusicFourWheelerActivity.class).setup().get();
        // Polls up to 100 times at 20 ms, about two seconds, until the browser connection gives
        // the activity a media controller.
        for (int i = 0; i < 100 && MediaControllerCompat.getMediaController(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MediaSessionCompat.Token token = MediaControllerCompat.getMediaController(activity).getSessionToken();
        // A separate controller on the same session token lets the test send commands and read
        // metadata directly.
        MediaControllerCompat controller = new MediaControllerCompat(app, token);
        // The library loads in the background; the song is played as its list entry names it.
        for (int i = 0; i < 100 && controller.getMetadata() == null; i++) {
            // The play request is resent on each round because the library may not have loaded
            // yet; the loop stops once metadata is set.
            controller.getTransportControls().playFromMediaId("id:2[harbour]@__songs__harbour", null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the menu's Songs entry lists the songs of the media store below the header
        activity.findViewById(ViewIds.selected_menu_entry).performClick();
        ViewGroup menu = activity.findViewById(ViewIds.popup_menu);
        // The popup menu fills asynchronously, so the test waits until it has children.
        for (int i = 0; i < 100 && menu.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each menu row carries its MediaItem as its tag; the row whose media id is __songs__
            // opens the songs list.
            if ("__songs__".equals(((MediaBrowserCompat.MediaItem) menu.getChildAt(i).getTag()).getMediaId())) {
                menu.getChildAt(i).performClick();
            }
        }
        View tunnel = null;
        // Tunnel is the last title, so waiting for it waits for the list to be built; the check
        // after the loop also requires it to be on screen.
        for (int i = 0; i < 100 && tunnel == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            tunnel = ContactsAppTest.find(activity.findViewById(ViewIds.fragment_container), "Tunnel");
        }
        assertTrue(tunnel != null && tunnel.getGlobalVisibleRect(new Rect()));
        // every song of the media store shows below the "All songs" row, the playing one marked on its own row
        View list = activity.findViewById(ViewIds.fragment_container);
        // The secondary text in the All songs row gives the number of songs in the media store.
        assertEquals("3 songs", ((TextView) ((View) ContactsAppTest.find(list, "All songs").getParent()).findViewById(ViewIds.secondary_text)).getText());
        int top = -1;
        // Each title's row must sit strictly below the one before it, so the order on screen is
        // All songs, Coast, Harbour, Tunnel.
        for (String title : new String[] {"All songs", "Coast", "Harbour", "Tunnel"}) {
            Rect row = new Rect();
            View view = ContactsAppTest.find(list, title);
            assertTrue(title, view != null && view.getGlobalVisibleRect(row));
            assertTrue(title, row.top > top);
            top = row.top;
        }
        int text = ContextCompat.getColor(app, R.color.list_item_text);
        assertEquals(text, ((TextView) ContactsAppTest.find(list, "Coast")).getCurrentTextColor());
        // Harbour, the song being played, takes the highlight color, while Coast and Tunnel keep
        // the normal list text color.
        assertEquals(ContextCompat.getColor(app, R.color.highlight), ((TextView) ContactsAppTest.find(list, "Harbour")).getCurrentTextColor());
        assertEquals(text, ((TextView) ContactsAppTest.find(list, "Tunnel")).getCurrentTextColor());
        AppStart.screenshot(activity, "music-songs.png");

        // The progress bar must be visible and name the playing song.
        View bar = activity.findViewById(ViewIds.happy_progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Harbour", ((TextView) bar.findViewById(ViewIds.title)).getText().toString());

        // Clicking the bar opens now playing, whose title shows the same song; the test also
        // expects search mode to be on afterwards.
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(ViewIds.title_text);
        assertEquals("Harbour", title.getText().toString());
        assertTrue(activity.isSearchMode());
        // Stops the service and drops the SDK state so later tests start without them.
        service.onDestroy();
        ServerSdk.getInstance().cleanUp();
    }

    @Test
    public void tintsTheCoverInTheCoverTint() {
        // a blue cover comes back in the list's cover tint
        int tint = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.cover_tint);
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        // The middle pixel of the 4x4 blue bitmap must equal the tint exactly, so none of the blue
        // shows through.
        assertEquals(tint, MediaUtils.tintBitmap(cover, tint).getPixel(2, 2));
    }
}
