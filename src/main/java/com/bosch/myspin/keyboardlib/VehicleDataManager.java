package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.ClientRegistry;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the forwarding of vehicle data to registered client apps.
 */
public class VehicleDataManager {

    /**
     * Interface to forward the vehicle data requested by the registered apps.
     */
    public interface VehicleDataForwarder {
        /**
         * Invoked when the set of vehicle data requested by the registered apps has grown or shrunk.
         * @param vehicleData copy of the cached vehicle data
         */
        void onVehicleDataForwarded(final ArrayList<VehicleDataContainer> vehicleData);
    }

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.VehicleData;

    /**
     * Whitelist by app, rebuilt by setWhiteList. Apps that are not listed have no entry and get
     * no data.
     */
    private final Map<AppAttributes, Set<VehicleDataContainer>> vehicleDataByApp = new HashMap<>();

    /**
     * is the union of all vehicle data provided by registered apps. Managed by onAppRegistered / onAppUnregistered methods.
     */
    private final Set<VehicleDataContainer> cachedVehicleData = new HashSet<>();

    /**
     * Holds only apps that were registered while connected and have whitelist entries.
     */
    private final Set<AppAttributes> registeredApps = new HashSet<>();

    /**
     * thread safe
     */
    private final Set<MessengerWrapper> handlers = new CopyOnWriteArraySet<>();

    /**
     * Keeps the last Bundle per vehicle data id, so newly registered apps can get the current
     * values.
     */
    private final VehicleDataBundleCache vehicleDataBundles = new VehicleDataBundleCache();

    final private VehicleDataForwarder forwarder;
    /**
     * Used only to drop clients whose binder has died.
     */
    final private ClientRegistry      connectionManager;
    /**
     * If true, the mySPIN is connected. Used to decide if cached vehicle data can be sent.
     */
    private boolean connected;

    /**
     * Creates a new vehicle data manager and registers the given forwarder to receive
     * the forwarded vehicle data.
     * @param connectionManager notified when a client's binder is dead
     * @param forwarder to send the filtered vehicle data to
     */
    public VehicleDataManager(final ClientRegistry connectionManager, final VehicleDataForwarder forwarder) {
        this.connectionManager = connectionManager;
        this.forwarder = forwarder;
    }

    /**
     * Get all VehicleDataContainer elements from all registered apps except the given app.
     * @param appId app whose VehicleDataContainers don't need to be included in result
     * @return Vehicle data of the registered apps without the elements from the given app
     */
    private Set<VehicleDataContainer> getOtherAppsVehicleData(final AppAttributes appId) {
        final Set<VehicleDataContainer> result = new HashSet<>();
        for (final AppAttributes key : registeredApps) {
            // appId is left out, so the result is what the cache would hold without that app.
            if (!key.equals(appId)) {
                final Set<VehicleDataContainer> vehicleData = vehicleDataByApp.get(key);
                if (null != vehicleData) {
                    result.addAll(vehicleData);
                }
            }
        }
        return result;
    }

    /**
     * Creates a new message.
     * @param timestamp The timestamp.
     * @param values a Bundle with the vehicle data values; the timestamp is added to it
     * @return the new Message. Returns <code>null</code> if there are no values to send.
     */
    private Message createMessage(final long timestamp, final Bundle values) {
        if (values == null) {
            return null;
        }
        // The key is added to the caller's Bundle itself, which is also the cached bundle.
        values.putLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY", timestamp);
        final Message msg = new Message();
        msg.what = 65347;
        msg.setData(values);
        return msg;
    }

    /**
     * Sends a message to all registered messengers. Nothing is sent if no handler is registered.
     * @param timestamp the timestamp
     * @param bundle the bundle 
     */
    private void sendVehicleData(final long timestamp, final Bundle bundle) {
        if (!handlers.isEmpty()) {
            final Message message = createMessage(timestamp, bundle);
            if (null != message) {
                // The id is passed as timestamp, so each handler is filtered by its app's
                // whitelist.
                broadcastMessage(message, timestamp);
            }
        }
    }

    /**
     * Sends a message to all registered messengers provided that the vehicle data for the given app is under the
     * given filter.
     * @param message The message to send.
     * @param timestamp The timestamp.
     */
    private void broadcastMessage(final Message message, final long timestamp) {
        if (null == message) {
            return;
        }
        // This lock is shared with the mutating methods, so only one broadcast or change runs at a
        // time.
        synchronized (handlers) {
            for (final MessengerWrapper handlerElement : handlers) {
                sendToHandler(handlerElement, timestamp, message);
            }
        }
    }

    /**
     * Check if the vehicle data with the given id is allowed for the given app.
     * @param appId app identifier
     * @param vehicleDataId Id of the vehicle data to check
     * @return <code>true</code> if the vde id is whitelisted for the given app
     */
    private boolean isAllowed(AppAttributes appId, Long vehicleDataId) {
        // The lookup uses a new container made from the id, so it relies on VehicleDataContainer
        // equality.
        return vehicleDataByApp.containsKey(appId) && vehicleDataByApp.get(appId).contains(new VehicleDataContainer(false, vehicleDataId));
    }

    /**
     * Create a human-readable string representation of a given container list, just for log file output.
     * @param vdeList List of vehicle data elements
     * @return Compact but readable string with one vehicle data ID per element
     */
    public static String containerListToString(final List<VehicleDataContainer> vdeList) {
        if (null == vdeList) {
            return "null";
        }
        final StringBuilder out = new StringBuilder();
        out.append("[");
        // A trailing comma is left, for example "[1,2,]".
        for (final VehicleDataContainer v : vdeList) {
            out.append(v.getKey());
            out.append(",");
        }
        out.append("]");
        return out.toString();
    }

    private void sendToHandler(final MessengerWrapper handlerElement, final long timestamp, final Message message) {
        if (null == handlerElement) {
            return;
        }
        // Here the timestamp argument is the vehicle data id that callers pass.
        if (isAllowed(handlerElement.getAppAttributes(), timestamp)) {
            try {
                handlerElement.send(message);
            } catch (final RemoteException e) {
                Logger2.logWarning(logCategory, "VehicleDataManager/sendVehicleDataToMessenger,"
                        + " binder is dead, its hosting process no longer exists.");
                // A dead binder is removed through the registry, and sending continues with the
                // next handler.
                connectionManager.notifyRemoteException(handlerElement.getClientId());
            }
        }
    }

    /**
     * Adds the handler to the set of handlers to which vehicle data will be sent.
     * @param handler to add
     */
    public synchronized void addHandler(MessengerWrapper handler) {
        synchronized (handlers) {
            if (null != handler) {
                Logger2.logDebug(logCategory, "VehicleDataManager/addVehicleDataHandler:  app " + handler.getClientId());
                handlers.add(handler);
            } else {
                Logger2.logError(logCategory, "VehicleDataManager/addVehicleDataHandler, the handler is null");

            }
        }
    }

    /**
     * Start forwarding vehicle data for the given app if not active yet.
     * @param mySpinAppId app to start forwarding for
     */
    public synchronized void onAppRegistered(final ClientId mySpinAppId) {
        final AppAttributes appId = mySpinAppId.getClient();
        Logger2.logDebug(logCategory, "VehicleDataManager/onAppRegistered() called with: packageName = [" + appId + "]");
        // Registrations before onDeviceConnected are dropped and are not kept for later.
        if (!connected) {
            Logger2.logError(logCategory, "VehicleDataManager/onAppRegistered not connected.");
            return;
        }
        final Set<VehicleDataContainer> vde = vehicleDataByApp.get(appId);
        if (null == vde) {
            Logger2.logDebug(logCategory, "VehicleDataManager/onAppRegistered no vehicle data for " + appId);
            return;
        }
        final int oldCached = cachedVehicleData.size();
        // all elements from vde are added to the cached vehicle data
        cachedVehicleData.addAll(vde);
        // The forwarder is called only when the union grew. Re-registering with known ids sends
        // nothing.
        if (connected && cachedVehicleData.size() > oldCached) {
            forwarder.onVehicleDataForwarded(new ArrayList<>(cachedVehicleData));
        }
        // send the cached values to the registered app so that it gets the last values immediately
        Logger2.logDebug(logCategory, "VehicleDataManager/onAppRegistered will forward cached vehicle data ");
        MessengerWrapper matchingMessengerWrapper = null;
        // Only the first handler with a matching client id receives the cached values.
        for (final MessengerWrapper messengerWrapper : handlers) {
            if (messengerWrapper.getClientId().equals(mySpinAppId)) {
                matchingMessengerWrapper = messengerWrapper;
                break;
            }
        }
        if (null == matchingMessengerWrapper) {
            Logger2.logError(logCategory, "VehicleDataManager/onAppRegistered, there is no matching messenger ");
        } else {
            // The cache is iterated by vehicle data id; only ids on the app's whitelist are
            // replayed.
            for (final long timestamp : vehicleDataBundles) {
                // here check if a timestamp is allowed for the given app.
                if (vehicleDataByApp.get(appId).contains(new VehicleDataContainer(false, timestamp))) {
                    final Message DataMessage = createMessage(timestamp, vehicleDataBundles.getBundle(timestamp));
                    if (null != DataMessage) {
                        sendToHandler(matchingMessengerWrapper, timestamp, DataMessage);
                    }
                }
            }
        }
        // The app is added only after all early returns, so apps without a whitelist entry never
        // count.
        registeredApps.add(appId);
    }

    /**
     * Stops forwarding vehicle data for the given app.
     * @param appId app to stop forwarding for
     */
    public synchronized void onAppUnregistered(final AppAttributes appId) {
        Logger2.logDebug(logCategory, "VehicleDataManager/onAppUnregistered() called with: packageName = [" + appId + "]");
        final Set<VehicleDataContainer> otherAppsVehicleData = getOtherAppsVehicleData(appId);
        synchronized (handlers) {
            // The union can only shrink, so a smaller set of other apps' data means the forwarder
            // must be told.
            if (otherAppsVehicleData.size() < cachedVehicleData.size() && connected) {
                cachedVehicleData.clear();
                cachedVehicleData.addAll(otherAppsVehicleData);
                forwarder.onVehicleDataForwarded(new ArrayList<>(cachedVehicleData));
            }
        }
        // Removal happens after the union is computed, which already excludes this app.
        registeredApps.remove(appId);
    }

    /**
     *Sends moving state changes to the current app.
     */
    public void sendMovingState(final boolean isMoving) {
        final JSONObject json = new JSONObject();
        try {
            // The value is inverted: moving sends false.
            json.put("value", !isMoving);
            // Moving state is sent as vehicle data id 2.
            onVehicleDataUpdate(2L, json.toString());
        } catch (JSONException e) {
            Logger2.logError(logCategory, "VehicleDataManager/Can't create JSON for moving data: " + isMoving, e);
        }
    }

    /**
     * Sends night mode changes to the current app.
     */
    public void sendNightMode(final boolean isNightMode) {
        final JSONObject json = new JSONObject();
        try {
            json.put("value", isNightMode);
            // Night mode is sent as vehicle data id 3.
            onVehicleDataUpdate(3L, json.toString());
        } catch (JSONException e) {
            Logger2.logError(logCategory, "VehicleDataManager/Can't create JSON for night data: " + isNightMode, e);
        }
    }

    /**
     *Informs, that application is connected to mySpin interface.
     */
    public void onDeviceConnected() {
        Logger2.logDebug(logCategory, "VehicleDataManager/onDeviceConnected");
        connected = true;
    }

    /**
     * Informs that application is disconnected from mySpin interface.
     */
    public synchronized void onDeviceDisconnected() {
        Logger2.logDebug(logCategory, "VehicleDataManager/onDeviceDisconnected");
        // All state is reset under the handlers lock. The whitelist is kept across reconnects.
        synchronized (handlers) {
            handlers.clear();
            cachedVehicleData.clear();
            vehicleDataBundles.clear();
            registeredApps.clear();
            connected = false;
        }
    }

    /**
     *Sends nmea data to the current app.
     */
    public void sendNmeaData(final String nmeaData) {
        if (null == nmeaData || nmeaData.isEmpty()) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("value", nmeaData);
            // NMEA data is sent as vehicle data id 1. Null or empty input is dropped before this
            // point.
            onVehicleDataUpdate(1L, json.toString());
        } catch (JSONException e) {
            Logger2.logError(logCategory, "VehicleDataManager/Can't create JSON for nmea data: " + nmeaData, e);
        }
    }

    /**
     * Update vehicle data.
     * @param type vehicle data id
     * @param json vehicle data as JSON string
     */
    public synchronized void onVehicleDataUpdate(long type, String json) {
        if (null != json) {
            if (jsonToBundle(type, json)) {
                // The bundle is sent only after a successful merge; on failure the cached bundle
                // is not sent.
                sendVehicleData(type, vehicleDataBundles.getBundle(type));
            } else {
                Logger2.logWarning(logCategory, "VehicleDataManager/onVehicleDataUpdate"
                        + "not valid json, will be not forwarded: " + json);
            }
        }
    }

    /**
     * Create a Bundle which contains a {@link ArrayList} of {@link VehicleDataContainer} objects within the
     * vehicle data filter extra field.
     * @param appId the application ID
     * @return The list of vehicle data elements as a bundle to send
     */
    public Bundle prepareFilterBundle(final AppAttributes appId) {
        Logger2.logDebug(logCategory, "VehicleDataManager/prepareVehicleDataFilterBundle() called with: appId = [" + appId
                + "]");
        final ArrayList<VehicleDataContainer> vdeList = new ArrayList<>();
        final Set<VehicleDataContainer> vde = vehicleDataByApp.get(appId);
        if (null != vde) {
            vdeList.addAll(vde);
        }
        final Bundle bundle = new Bundle();
        // The list is empty, not null, for apps that are not on the whitelist.
        bundle.putParcelableArrayList("com.bosch.myspin.KEY_VEHICLE_DATA_FILTER", vdeList);
        return bundle;
    }

    /**
     * Remove the binder from the list of vehicle data receivers.
     * @param packageName the binder's client id
     */
    public synchronized void removeVehicleDataBinder(final ClientId packageName) {
        Logger2.logDebug(logCategory, "VehicleDataManager/removeVehicleDataBinder for " + packageName);
        MessengerWrapper matchingMessengerWrapper = null;
        synchronized (handlers) {
            for (final MessengerWrapper messengerWrapper : handlers) {
                if (messengerWrapper.getClientId().equals(packageName)) {
                    matchingMessengerWrapper = messengerWrapper;
                    break;
                }
            }
            if (null != matchingMessengerWrapper) {
                handlers.remove(matchingMessengerWrapper);
            }
        }
    }

    /**
     * Sets the data from the vehicle data white list
     * @param vehicleDataFilter from the registration of the application
     */
    public synchronized void setWhiteList(final List<WhitelistApp> vehicleDataFilter) {
        Logger2.logDebug(logCategory, "VehicleDataManager/setWhiteList() called with: whitelist = ["
                + vehicleDataFilter + "]");
        if (null == vehicleDataFilter) {
            // Null is rejected before clear(), so a bad call keeps the old whitelist.
            throw new IllegalArgumentException("vehicleDataFilter cannot be null!");
        }
        vehicleDataByApp.clear();
        for (final WhitelistApp vde : vehicleDataFilter) {
            // Entries without an app identifier are skipped. Later duplicates replace earlier
            // ones.
            if (null != vde && vde.getAppIdentifier() != null) {
                final Set<VehicleDataContainer> set;
                // Null flags give an empty set, so the app is listed but is allowed no data.
                if (vde.getVehicleDataFlags() == null) {
                    set = new HashSet<>();
                } else {
                    set = new HashSet<>(vde.getVehicleDataFlags());
                }
                vehicleDataByApp.put(new AppAttributes(vde.getAppIdentifier()), set);
            }
        }
    }

    /**
     * Converts a JSON String into an Android {@link Bundle}.
     * @param vehicleDataId Vehicle data ID, primary key on which the data update is mapped
     * @param jsonString The JSON String containing the data
     * @return <code>true</code> if the JSON String could be converted into a Bundle, <code>false</code>
     * otherwise
     */
    boolean jsonToBundle(long vehicleDataId, String jsonString) {
        if (null != jsonString && !jsonString.isEmpty()) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                Logger2.logError(logCategory, "VehicleDataManager/jsonToBundle"
                        + "cannot parse json " + jsonString, e);
                return false;
            }
            try {
                Bundle store = vehicleDataBundles.getBundle(vehicleDataId);
                // The first update for an id creates its cache entry. Later updates merge key by
                // key into that same Bundle.
                if (null == store) {
                    store = new Bundle();
                    vehicleDataBundles.putBundle(vehicleDataId, store);
                } else if (!json.has("status")
                        && json.has("value")) {
                    // a new value without status: drop the old status
                    store.remove("status");
                }

                final Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    final String name = iterator.next();
                    final Object value = json.get(name);
                    // Nested objects and arrays are stored as their JSON text.
                    if (value instanceof JSONObject) {
                        store.putString(name, value.toString());
                    } else if (value instanceof JSONArray) {
                        store.putString(name, value.toString());
                    } else {
                        try {
                            // Boxed numbers, strings and booleans are Serializable. Other values
                            // are logged and skipped, and the rest of the object is still stored.
                            store.putSerializable(name, (Serializable) value);
                        } catch (ClassCastException e) {
                            Logger2.logError(logCategory, "VehicleDataManager/jsonToBundle"
                                    + " cannot cast " + value + " to Serializable!", e);
                        }
                    }
                }
                return true;
            } catch (JSONException e) {
                Logger2.logError(logCategory, "VehicleDataManager/jsonToBundle"
                        + "cannot parse json " + jsonString, e);
                return false;
            }

        } else {
            Logger2.logWarning(logCategory, "VehicleDataManager/jsonToBundle"
                    + "cannot create bundle from empty json: " + jsonString);
            return false;
        }
    }
}
