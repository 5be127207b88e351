/*
 * Drives AppEventFeature with a proxy IviEventListener that turns each onClientMessage to an app
 * into one text line, so the whole exchange is compared as one ordered list. Each line holds the
 * package, the message what, the focus type, the AudioStatus and whether the head unit caused it.
 * Calls follow the connection: onConnected, then requests and head unit responses, then
 * onDisconnected.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.ServerSdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Audio focus of the apps through the state machine of each audio type, beyond the head unit's plain grant, duck
 * and loss (MySpinServiceAudioFocusTest): while ducked, a new request is rejected; with the focus open, another app
 * shares it at once and keeps it when the first releases; the head unit's switch to another audio type closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventFeatureTest {

    private final List<String> toApps = new ArrayList<>();
    /**
     * A dynamic proxy implements every listener method; only onClientMessage is recorded, and
     * every call returns null.
     */
    private final IviEventListener service = (IviEventListener) Proxy.newProxyInstance(
            IviEventListener.class.getClassLoader(), new Class<?>[]{IviEventListener.class},
            (proxy, method, args) -> {
                if (method.getName().equals("onClientMessage")) {
                    Message msg = (Message) args[1];
                    Bundle data = msg.getData();
                    // Format, e.g. "radio 7 type 1 Open", with " by head unit" appended when the
                    // message's bundle marks it as caused by the head unit.
                    toApps.add(((ClientId) args[0]).getClient().getPackageName() + " " + msg.what
                            + " type " + data.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE)
                            + " " + AudioStatus.fromCode(data.getInt(ServerSdk.KEY_AUDIO_FOCUS_STATE))
                            + (data.getBoolean(ServerSdk.KEY_AUDIO_FOCUS_BY_HEAD_UNIT) ? " by head unit" : ""));
                }
                return null;
            });

    /**
     * A request bundle that carries only the audio focus type.
     */
    private static Bundle focus(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE, type);
        return bundle;
    }

    @Test
    public void aDuckedFocusRejectsAnOpenFocusIsShared() {
        AppEventFeature audio = AppEventFeature.create(service, MySpinStackProxy.getInstance());
        ClientId music = new ClientId("music", 1);
        ClientId radio = new ClientId("radio", 2);
        audio.onConnected();

        audio.requestAudioFocus(music, focus(1));
        // The head unit answers music's request with Suspend, so music is told Suspend, marked as
        // by head unit.
        audio.onResponseFromIvi(1, AudioStatus.Suspend, DesiredAudioState.fromCode(0));
        // Radio asks while the type is ducked and is rejected at once, with no head unit answer.
        audio.requestAudioFocus(radio, focus(1));
        audio.onResponseFromIvi(1, AudioStatus.Open, DesiredAudioState.fromCode(0));
        // With the focus now open, radio's second request is granted directly and is not marked by
        // head unit.
        audio.requestAudioFocus(radio, focus(1));
        // Music releases and gets Close, while radio keeps the shared focus.
        audio.releaseAudioFocus(music, focus(1));
        // Switching the head unit to Announcement closes the focus radio still holds.
        audio.onAudioTypeChanged(AudioType.Announcement);
        assertEquals(List.of("music 7 type 1 Suspend by head unit", "radio 7 type 1 Reject",
                "music 7 type 1 Open by head unit", "radio 7 type 1 Open", "music 7 type 1 Close",
                "radio 7 type 1 Close by head unit"), toApps);
        audio.onDisconnected();
    }

    @Test
    public void noRequestGoesOutWhileDisconnected() {
        AppEventFeature audio = AppEventFeature.create(service, MySpinStackProxy.getInstance());
        audio.requestAudioFocus(new ClientId("music", 1), focus(1));
        audio.onResponseFromIvi(1, AudioStatus.Open, DesiredAudioState.fromCode(0));
        assertEquals(0, toApps.size());
    }
}
