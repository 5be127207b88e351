/*
 * Builds a DataFeature with only the collaborators the test reaches and records, through dynamic
 * proxies, every call that gets to the service side. The test checks in turn the launcher calls,
 * then client registration, the voice control request and message delivery to the registered
 * messenger. Messages are posted to the main looper, so the test idles it before it reads what
 * arrived.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bosch.myspin.serverimpl.service.ForegroundMonitor;
import com.bosch.myspin.serverimpl.service.ServiceEventListener;
import com.bosch.myspin.serversdk.ServerSdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A client app's method calls reach the service part that handles them, with the caller named by
 * the package in the call; the service's messages reach the app through the messenger it handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFeatureTest {

    /**
     * Every call the recording proxies receive, in order, written as the method name followed by
     * its arguments.
     */
    private final List<String> serviceCalls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(' ').append(arg instanceof ClientId ? ((ClientId) arg).getClient().getPackageName() : arg);
            }
            serviceCalls.add(call.toString());
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void callsAreRoutedAndMessagesReachTheCallersMessenger() {
        // Every collaborator the test does not reach is null. The voice control manager gets a
        // recording monitor and session, and the service listener records the launcher calls.
        DataFeature data = new DataFeature(null, null, new VehicleDataManager(null, null), null,
                new VoiceControlManager(recorder(ForegroundMonitor.class), recorder(VoiceControlSession.class), null),
                recorder(ServiceEventListener.class), null, null);

        Bundle visibility = new Bundle();
        visibility.putString("com.bosch.myspin.KEY_PACKAGE_NAME", "com.example.app");
        visibility.putInt("com.bosch.myspin.KEY_LAUNCHER_APP_STATE", 2);
        // The package in the bundle names the caller, and the state 2 reaches the listener
        // unchanged.
        data.callMethod(ServerSdk.METHOD_LAUNCHER_VISIBILITY, visibility);
        data.callMethod(ServerSdk.METHOD_OPEN_LAUNCHER, new Bundle());
        assertEquals(Arrays.asList("onLauncherAppState com.example.app 2", "onOpenLauncherRequest"), serviceCalls);

        final List<Integer> received = new ArrayList<>();
        ClientId app = new ClientId("com.example.app", 7);
        data.addClient(app, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        }));
        // Idling the looper and then clearing the list drops anything addClient posted, so only
        // messages sent later in the test are counted.
        shadowOf(Looper.getMainLooper()).idle();
        received.clear();

        // the app in front asks for voice control: the request goes on to the voice control session
        Bundle voice = new Bundle();
        voice.putString("com.bosch.myspin.KEY_PACKAGE_NAME", "com.example.app");
        // The package and pid 7 match the client registered above, which is how the request is
        // tied to that app.
        voice.putInt("com.bosch.myspin.KEY_PID", 7);
        voice.putInt(ServerSdk.KEY_VOICE_CONTROL_REQUEST_TYPE, 2);
        data.callMethod(ServerSdk.METHOD_REQUEST_VOICE_CONTROL, voice);
        assertEquals("onVoiceControlSuggestion 2", serviceCalls.get(serviceCalls.size() - 1));

        Message focus = Message.obtain();
        focus.what = ServerSdk.MSG_FOCUS_CONTROL_EVENT;
        data.sendMessage(app, focus);
        // A message for another package is not delivered, and neither is one sent after
        // removeClient, so only the focus event arrives.
        data.sendMessage(new ClientId("com.example.other", 7), Message.obtain());
        data.removeClient(app);
        data.sendMessage(app, Message.obtain());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ServerSdk.MSG_FOCUS_CONTROL_EVENT), received);
    }
}
