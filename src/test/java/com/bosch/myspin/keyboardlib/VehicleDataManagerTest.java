/*
 * Sends vehicle data values through VehicleDataManager to apps registered as Messenger clients and
 * records what each app receives. The whitelist decides which app may see a key: only the nav app
 * lists key 7. The music app registers before the update and must receive nothing. The nav app
 * registers after the update and still gets the cached value, then each later update. Every update
 * is also forwarded once to the listener given to the constructor.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Vehicle data: values from the head unit reach the apps whose whitelist entry allows them. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDataManagerTest {

    private final List<Message> navReceived = new ArrayList<>();
    private final List<Message> musicReceived = new ArrayList<>();

    /**
     * Wraps a main-looper handler that copies each message, since the looper recycles the original
     * once handleMessage returns.
     */
    private static MessengerWrapper client(ClientId id, List<Message> into) {
        return new MessengerWrapper(id, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                into.add(Message.obtain(msg));
            }
        }));
    }

    /**
     * Fills in the builder fields common to both apps; only the vehicle data flags differ between
     * them.
     */
    private static WhitelistApp.Builder app(String id) {
        return new WhitelistApp.Builder().setAppIdentifier(id).setAppCategories(Collections.singletonList(1))
                .setManufacturer("Maker").setAppDescription("App").setDeepHmiIndex(1);
    }

    @Test
    public void valuesGoOnlyToAllowedAppsAndCachedValuesToNewcomers() {
        List<List<VehicleDataContainer>> forwarded = new ArrayList<>();
        // Every update is forwarded to this list as one list of containers.
        VehicleDataManager manager = new VehicleDataManager(null, forwarded::add);
        manager.setWhiteList(Arrays.asList(
                app("com.example.nav").setVehicleDataFlags(Collections.singletonList(new VehicleDataContainer(false, 7))).build(),
                app("com.example.music").build()));
        manager.onDeviceConnected();
        ClientId nav = new ClientId("com.example.nav", 1);
        ClientId music = new ClientId("com.example.music", 2);
        // A client has to be added as a handler and then registered, in that order.
        manager.addHandler(client(music, musicReceived));
        manager.onAppRegistered(music);

        // Key 7 with value "42" arrives while only the music app is registered; music has no flag
        // for key 7.
        manager.onVehicleDataUpdate(7, "{\"value\":\"42\"}");
        // The nav app joins after the update, so what it receives must come from the cached value.
        manager.addHandler(client(nav, navReceived));
        manager.onAppRegistered(nav);
        // Runs the handlers, which deliver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, forwarded.size());
        assertEquals(7, forwarded.get(0).get(0).getKey());
        assertEquals(0, musicReceived.size());
        assertEquals(1, navReceived.size());
        // The delivered message carries key 7 as a long under EXTRA_VEHICLE_DATA_KEY, and the JSON
        // field "value" as a string extra.
        assertEquals(65347, navReceived.get(0).what);
        assertEquals(7L, navReceived.get(0).getData().getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertEquals("42", navReceived.get(0).getData().getString("value"));

        // Once nav is registered, a new value reaches it directly as a second message.
        manager.onVehicleDataUpdate(7, "{\"value\":\"43\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, navReceived.size());
        assertEquals("43", navReceived.get(1).getData().getString("value"));
    }
}
