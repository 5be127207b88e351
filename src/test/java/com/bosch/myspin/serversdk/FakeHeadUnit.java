/*
 * Implements the connection service's client binder for ServerSdk tests. The chained setters fill
 * clientData and clientConfig. connect() registers this binder for the app's bind intent and then
 * initializes ServerSdk. selectApp pushes a copy of clientData to the client and reports it
 * connected, getMySpinClientData returns another copy, and callMethod records each request for the
 * test to read back. Init is an init binder whose methods do nothing.
 */
package com.bosch.myspin.serversdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection service's binder as the app's SDK reaches it: a connected head unit that hands the app its client data
 * when the app is selected, answers with its client config and keeps the requests the app sends it.
 */
public final class FakeHeadUnit extends MySpinServiceAidl.Stub {
    /**
     * Handed out only as copies, so a receiver changing its bundle does not change what later
     * calls return.
     */
    private final Bundle clientData = new Bundle();
    private final Bundle clientConfig = new Bundle();
    /**
     * Keyed by method id; a second request of the same method replaces the first.
     */
    private final Map<Integer, Bundle> requests = new HashMap<>();
    /** The last request: its method and bundle. */
    public int methodId;
    public Bundle methodBundle;

    /**
     * The setters return this for chaining. Their values are read only when selectApp or
     * getMySpinClientData runs, so a value set after the app was selected does not reach the
     * config already pushed.
     */
    public FakeHeadUnit routeGuidance() {
        clientData.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", true);
        return this;
    }

    public FakeHeadUnit phoneCalls() {
        clientData.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", true);
        return this;
    }

    public FakeHeadUnit twoWheeler(boolean twoWheeler) {
        clientData.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER", twoWheeler);
        return this;
    }

    public FakeHeadUnit focusKeys() {
        clientData.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", 1);
        return this;
    }

    public FakeHeadUnit screen(int width, int height, int rows) {
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", width);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", height);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT", rows);
        return this;
    }

    public FakeHeadUnit keyboards(String... keyboards) {
        // Copied into an ArrayList because putStringArrayList takes that type.
        clientConfig.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", new ArrayList<>(Arrays.asList(keyboards)));
        return this;
    }

    /** Makes this the service that the app's bind intent reaches, and initializes the app's SDK with it. */
    public FakeHeadUnit connect(Application app) {
        // The component name is only what the shadow reports to the binder; binding the
        // package-scoped intent returns this object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(app.getPackageName()),
                new ComponentName(app, "ConnectionService"), this);
        // Registration comes first, so any bind that initialize makes already finds this binder.
        ServerSdk.getInstance().initialize(app);
        return this;
    }

    /** The bundle of the last request of the method, or null. */
    public Bundle request(int methodId) {
        // Null if the method was never called.
        return requests.get(methodId);
    }

    @Override
    public void selectApp(MySpinServiceClient client, int resourceId, String packageName, String activityName,
                          int sdkVersion, Bundle params) throws android.os.RemoteException {
        // The config arrives before the connected callback, with an empty second bundle.
        client.updateConfig(new Bundle(clientData), new Bundle());
        client.onConnectionStateChanged(true);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public Bundle getMySpinClientData() {
        return new Bundle(clientData);
    }

    @Override
    public Bundle getClientConfig() {
        // Returned itself, unlike clientData, so changes by the caller show in later calls.
        return clientConfig;
    }

    @Override
    public void callMethod(int methodId, Bundle methodBundle) {
        // Every call overwrites the last-request fields and also records the bundle under its id.
        this.methodId = methodId;
        this.methodBundle = methodBundle;
        requests.put(methodId, methodBundle);
    }

    @Override
    public Bundle callReturnMethod(int methodId, Bundle methodBundle) {
        // The same empty bundle for every method id.
        return new Bundle();
    }

    @Override
    public void updateAppAttributes(Bundle appAttributes) {
    }

    @Override
    public void onFrameUpdate(int screenId, int frameId, int dataSize, int id) {
    }

    /** The connection service's init binder, that the launcher controller is bound to. */
    public static final class Init extends IMySpinServiceInit.Stub {
        @Override
        public void initWithBundle(Bundle connectionConfig) {
        }

        @Override
        public void setWhitelist(List<WhitelistApp> applications) {
        }

        @Override
        public void configureScreen(ConnectedScreenConfiguration screenConfiguration, String text) {
        }

        @Override
        public void stopService() {
        }
    }
}
