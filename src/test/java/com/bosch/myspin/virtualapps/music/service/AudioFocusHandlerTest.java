/*
 * Tests AudioFocusHandler against Robolectric's AudioManager and records every state the handler
 * reports through its listener. The first test runs with no head unit, so only the system's focus
 * changes decide. The second builds a fake connection service as a dynamic proxy behind a bound
 * Binder; when the SDK selects the app, the proxy captures the SDK's Messenger and reports a
 * connected head unit with audio handling. The test then sends focus messages through that
 * Messenger as the head unit would and checks the combined state and that the system focus is not
 * abandoned.
 */
package com.bosch.myspin.virtualapps.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;
import com.bosch.myspin.keyboardlib.AudioStatus;
import com.bosch.myspin.serversdk.ServerSdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playback may run only while the system and (when connected) the head unit grant audio focus. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusHandlerTest {

    // The handler's focus states: loss, transient loss, ducking, gain.
    private static final int LOSS = 0;
    /**
     * These are the handler's own codes, not AudioManager's constants: the test feeds AudioManager
     * values in and expects these values out.
     */
    private static final int LOSS_TRANSIENT = 2;
    private static final int CAN_DUCK = 3;
    private static final int GAIN = 5;

    @Test
    public void withoutHeadUnitTheSystemFocusDecides() {
        // Keeps the reported states in call order, so the test can check both deduplication and
        // order.
        final List<Integer> told = new ArrayList<>();
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioFocusHandler handler = new AudioFocusHandler(audioManager, new AudioFocusHandler.FocusListener() {
            @Override
            public void onAudioFocusChange(int updatedState) {
                told.add(updatedState);
            }

            @Override
            public void onFocusUpdate() {
            }
        });

        // No head unit is connected: no request is posted to it and its state does not block playback.
        assertFalse(handler.requestFocus());
        // The system grants the focus, and with no head unit connected nothing else can hold it
        // back.
        assertEquals(GAIN, handler.combinedFocus());

        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // The same duck twice: the expected list below holds CAN_DUCK once, so the handler tells
        // only real changes.
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A repeated state is told once; a hard loss releases the focus and blocks playback.
        assertEquals(List.of(CAN_DUCK, LOSS_TRANSIENT, GAIN, LOSS), told);
        assertEquals(LOSS, handler.combinedFocus());
        // A new request takes the focus back.
        handler.requestFocus();
        // GAIN again because the request after the hard loss is granted by the system.
        assertEquals(GAIN, handler.combinedFocus());
    }

    /** The head unit's suspend (a duck) of its granted focus is a transient loss: playback waits, the focus is kept. */
    @Test
    public void aSuspendByTheHeadUnitIsATransientLoss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The connection service's binder as the SDK reaches it: a head unit with audio handling, connected.
        final Messenger[] toApp = new Messenger[1];
        // Only selectApp does anything; every other method of the service interface returns null.
        MySpinServiceAidl service = (MySpinServiceAidl) Proxy.newProxyInstance(MySpinServiceAidl.class.getClassLoader(),
                new Class<?>[]{MySpinServiceAidl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("selectApp")) {
                        // The sixth argument carries the SDK's own Messenger; keeping it lets the
                        // test send head-unit messages to the app later.
                        toApp[0] = ((Bundle) args[5]).getParcelable("com.bosch.myspin.KEY_MESSENGER");
                        Bundle clientData = new Bundle();
                        clientData.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", true);
                        ((MySpinServiceClient) args[0]).updateConfig(clientData, null);
                        ((MySpinServiceClient) args[0]).onConnectionStateChanged(true);
                    }
                    return null;
                });
        Binder binder = new Binder();
        // With the interface attached, queryLocalInterface returns the proxy itself, so the SDK
        // calls it directly in-process without parcelling.
        binder.attachInterface(service, MySpinServiceAidl.DESCRIPTOR);
        // Any bindService for this action in the app's package now returns the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(app.getPackageName()),
                new ComponentName(app, "ConnectionService"), binder);
        // ServerSdk is a process-wide singleton; cleaning it first drops any state an earlier test
        // left before it binds to the fake service.
        ServerSdk.getInstance().cleanUp();
        ServerSdk.getInstance().initialize(app);
        // Runs the queued bind and selectApp calls, after which the SDK holds the connected head
        // unit.
        shadowOf(Looper.getMainLooper()).idle();

        final List<Integer> told = new ArrayList<>();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioFocusHandler handler = new AudioFocusHandler(audioManager, new AudioFocusHandler.FocusListener() {
            @Override
            public void onAudioFocusChange(int updatedState) {
                told.add(updatedState);
            }

            @Override
            public void onFocusUpdate() {
            }
        });
        // Subscribes the handler to the SDK's focus messages; unregister in the finally block
        // undoes it.
        handler.register(app);
        try {
            // True now, unlike the first test, because a head unit with audio handling is
            // connected.
            assertTrue(handler.requestFocus());
            // Open is sent first so that the head unit has granted the focus before suspending it;
            // each message is delivered by idling the looper.
            for (AudioStatus state : new AudioStatus[] {AudioStatus.Open, AudioStatus.Suspend}) {
                Message msg = Message.obtain(null, ServerSdk.MSG_AUDIO_FOCUS);
                msg.getData().putInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE, 1);
                msg.getData().putInt(ServerSdk.KEY_AUDIO_FOCUS_STATE, state.getCode());
                msg.getData().putBoolean(ServerSdk.KEY_AUDIO_FOCUS_BY_HEAD_UNIT, true);
                toApp[0].send(msg);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Open maps to GAIN and Suspend to LOSS_TRANSIENT.
            assertEquals(List.of(GAIN, LOSS_TRANSIENT), told);
            assertEquals(LOSS_TRANSIENT, handler.combinedFocus());
            // The system focus is still held, since a suspend is a transient loss and does not
            // release it.
            assertNull(shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        } finally {
            // Undone even when an assertion fails, so the next test finds neither the listener nor
            // the fake connection.
            handler.unregister(app);
            ServerSdk.getInstance().cleanUp();
        }
    }
}
