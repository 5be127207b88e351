/*
 * Shows what apps see of voice control, through the listener set with setManager. For the HFP
 * variant, support info is passed through as it arrives. Session status is reported as 0/1 while
 * hands-free is disconnected, and as the head unit's last reported status once it connects. The
 * fallback variant passes no session status on at all.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Voice control over the hands-free profile: without it the apps see the session unavailable for
 * lack of HFP; once it connects they see the head unit's last session status. Without voice control
 * the head unit's reports do not reach the apps.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlApiFactoryTest {

    @Test
    public void sessionStatusFollowsTheHandsFreeConnection() {
        // Each call reaching the listener is logged as "support a/b" or "session a/b", in arrival
        // order.
        final List<String> toApps = new ArrayList<>();
        // Created in the DISCONNECTED state, so session reports are withheld until a connection
        // arrives.
        VoiceControlApi voice = VoiceControlApiFactory.createForHfp(BluetoothHfpQueryHandler.ConnectionState.DISCONNECTED);
        VoiceControlApi.VoiceControlListener manager = new VoiceControlApi.VoiceControlListener() {
            @Override
            public void handleVoiceSupportInfo(int supportState, int supportConstraint) {
                toApps.add("support " + supportState + "/" + supportConstraint);
            }

            @Override
            public void handleVoiceSessionStatus(int sessionState, int sessionConstraint) {
                toApps.add("session " + sessionState + "/" + sessionConstraint);
            }
        };
        voice.setManager(manager);

        voice.onSupportInfo(2, 0);
        // Without HFP, the reported 1/0 reaches the apps as 0/1.
        voice.onSessionStatus(1, 0);
        ((BluetoothHfpQueryHandler.ConnectionStateListener) voice)
                .onConnectionStateChanged(BluetoothHfpQueryHandler.ConnectionState.CONNECTED);
        ((BluetoothHfpQueryHandler.ConnectionStateListener) voice)
                .onConnectionStateChanged(BluetoothHfpQueryHandler.ConnectionState.DISCONNECTED);

        // Connecting replays the stored 1/0, and disconnecting again reports 0/1.
        assertEquals(List.of("support 2/0", "session 0/1", "session 1/0", "session 0/1"), toApps);

        VoiceControlApi disabled = VoiceControlApiFactory.createFallback();
        disabled.setManager(manager);
        disabled.onSessionStatus(1, 0);
        // The count stays at 4, so the fallback's session report did not reach the listener.
        assertEquals(4, toApps.size());
    }
}
