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
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;
import com.bosch.myspin.virtualapps.music.MediaSessionHost;
import com.bosch.myspin.virtualapps.music.service.MusicProviderTest;
import com.bosch.myspin.virtualapps.music.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The car-screen player shows the song the music service plays and opens the now-playing screen for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicFourWheelerActivityTest {

    @Test
    public void showsThePlayingSongAndOpensNowPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MusicProviderTest.DeviceMedia.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        Uri harbour = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, harbour), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The application names the notification channel and registers as launcher when it starts.
        WebAppSettings.setAppName("myspin_notification_channel_music");
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher2(app, new Notification());
        }
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));

        MusicFourWheelerActivity activity = Robolectric.buildActivity(MusicFourWheelerActivity.class).setup().get();
        for (int i = 0; i < 100 && MediaControllerCompat.getMediaController(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MediaSessionCompat.Token token = MediaControllerCompat.getMediaController(activity).getSessionToken();
        MediaControllerCompat controller = new MediaControllerCompat(app, token);
        // The library loads in the background; the song is played as its list entry names it.
        for (int i = 0; i < 100 && controller.getMetadata() == null; i++) {
            controller.getTransportControls().playFromMediaId("id:2[harbour]@__songs__harbour", null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View bar = activity.findViewById(ViewIds.happy_progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Harbour", ((TextView) bar.findViewById(ViewIds.title)).getText().toString());

        bar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(ViewIds.title_text);
        assertEquals("Harbour", title.getText().toString());
        assertTrue(activity.isSearchMode());
        service.onDestroy();
    }
}
