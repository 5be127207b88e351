package com.bosch.myspin.htmlcontainer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;
import com.bosch.myspin.keyboardlib.AudioStatus;
import com.bosch.myspin.keyboardlib.LocationParser;
import com.bosch.myspin.serversdk.AudioFocusListener;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.VehicleDataListener;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MySpinBridge implements VehicleDataListener,
        ServerSdk.ConnectionStateListener,
        AudioFocusListener,
        LocationListener {

    /** The WebView the JavaScript is injected. */
    private final WebView webView;

    /** The KeyboardInputView for the custom keyboard. */
    private final KeyboardInputView keyboardView;

    /** Handler to send messages via the main thread.
     * {@link WebView#loadUrl(String)} has to be called from the main thread.
     */
    private final Handler mainHandler;

    /** JavaScript callback for registered listener. */
    private String connectionStateCallback;

    /** JavaScript callback for registered listener. */
    private String vehicleDataCallback;

    /** Set with the keys of registered vehicle data listeners. */
    private Set<Long> vehicleDataKeys;

    /** JavaScript callback for registered listener. */
    private String audioFocusCallback;

    /** JavaScript callback for registered listener. */
    private String focusControlCallback;

    /** JavaScript callback for registered listener. */
    private String keyboardStateCallback;

    /** JavaScript callback for registered listener. */
    private String textWatcherCallback;

    /** JavaScript callback for registered listener. */
    private String submitButtonCallback;

    /** JavaScript callback for registered listener. */
    private String appVisibilityCallback;

    /** JavaScript callback for registered listener. */
    private String locationCallback;

    /** JavaScript callback for registered listener. */
    private String locationErrorCallback;

    /** JavaScript callback for registered listener. */
    private String phoneLocationCallback;

    /** JavaScript callback for registered listener. */
    private String vehicleLocationCallback;

    /** JavaScript callback for registered error callback */
    private String vehicleLocationErrorCallback;

    /** Flag, if phoneLocation is registered. */
    private boolean phoneLocationRegistered;

    /** Flag, if VehicleLocation is registered. */
    private boolean vehicleLocationRegistered;

    /** Flag, if a locationListener (non *Location) is registered. */
    private boolean locationListenerRegistered;

    /** Flag, set if the location listener was registered on the phone location source. */
    private boolean usePhoneLocation;

    /** Map of pending access token requests (requestId -> promise mapping). */
    private Map<String, String> pendingAccessTokenRequests;

    /** Map of pending refresh accessToken requests (requestId -> promise mapping). */
    private Map<String, String> pendingRefreshRequests;

    /** Promise for a request of logins. */
    private String pendingLoginPromise;

    /** Flag if the app is visible (from user/driving perspective). */
    private boolean visible;

    /** The host callback. */
    private MySpinBridgeHostCallback hostCallback;
    private Context context;

    /**
     * The constructor must run on a thread whose listeners are allowed to touch keyboardView. All
     * WebView calls are marshalled to the main looper through mainHandler.
     */
    MySpinBridge(WebView webView,
                 KeyboardInputView keyboardView,
                 MySpinBridgeHostCallback hostCallback, Context context) {
        this.webView = webView;
        this.keyboardView = keyboardView;
        this.pendingAccessTokenRequests = new HashMap<>();
        this.pendingRefreshRequests = new HashMap<>();
        this.vehicleDataKeys = new HashSet<>();
        this.hostCallback = hostCallback;

        // WebView.loadUrl must be called on the main thread. JavascriptInterface methods run on a
        // WebView background thread, so results are posted through this handler.
        mainHandler = new Handler(Looper.getMainLooper());

        // register text watcher to the keyboard input view for javascript callback
        keyboardView.addTextChangedListener(new TextWatcher() {
            // This runs from the keyboard view's own callbacks, on the UI thread. The text is
            // JSON-quoted so that quotes and newlines typed by the user cannot break out of the JS
            // call.
            public void afterTextChanged(Editable s) {
                synchronized (MySpinBridge.this) {
                    if (textWatcherCallback != null) {
                        String text = s.toString();
                        webView.loadUrl("javascript:" + textWatcherCallback + "(" + JSONObject.quote(text) + ")");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // register keyboard listener for javascript callback
        keyboardView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning true consumes every editor action, whether or not a JS callback is
            // registered.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                synchronized (MySpinBridge.this) {
                    if (submitButtonCallback != null) {
                        webView.loadUrl("javascript:" + submitButtonCallback + "()");
                    }
                }
                return true;
            }
        });
        this.context = context;
    }

    /**
     * Registers the current service as last known location listener on the GPS Update.
     */
    private void requestGpsUpdates() {
        // Location updates are only requested when fine location permission is granted. Otherwise
        // nothing happens and no error reaches JS.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int permissionLocationState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionLocationState == PackageManager.PERMISSION_GRANTED && locationManager != null) {
            // Minimum time 0 and minimum distance 0 deliver every GPS fix the provider produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    /**
     * Registers the current Service as Location listener for the MY-SPIN Values.
     */
    private void registerVehicleLocationUpdates() {
        ServerSdk.getInstance().registerVehicleDataListenerForKey(this, 1L);
    }

    /**
     * Rejects a JS promise with the given error code.
     * @param promiseId The id of the promise to reject
     * @param rejectionCode The code of the error occurred during request.
     */
    private void rejectPromiseWithCode(final String promiseId, final int rejectionCode) {
        // Every promise helper posts to the main thread, because callers include
        // JavascriptInterface methods on the WebView's background thread.
        mainHandler.post(new Runnable() {
            public void run() {
                // The promise id is JSON-quoted into a string literal. The numeric code is
                // inserted as a bare number.
                String rejectJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", null, " + rejectionCode + ")";
                webView.loadUrl(rejectJs);
            }
        });
    }

    /**
     * Rejects a JS promise with the given error message,
     *
     * @param promiseId The id of the promise to reject
     * @param rejectionMessage The message containing the error description
     */
    private void rejectPromiseWithMessage(final String promiseId, final String rejectionMessage) {
        mainHandler.post(new Runnable() {
            public void run() {
                // The message is JSON-quoted, so a null message becomes the JS literal null.
                String rejectJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", null, " + JSONObject.quote(rejectionMessage) + ")";
                webView.loadUrl(rejectJs);
            }
        });
    }

    /**
     * Resolves a JS promise with the given double result.
     * @param promiseId The id of the promise to resolve
     * @param resolveResult The result to be forwarded to the JS World.
     */
    private void resolvePromiseWithDouble(final String promiseId, final double resolveResult) {
        mainHandler.post(new Runnable() {
            public void run() {
                // Java's double formatting is inserted as is. For example, 1.5 becomes "1.5". NaN
                // or Infinity would appear as the JS identifiers NaN and Infinity.
                String resolveJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", " + resolveResult + ", null)";
                webView.loadUrl(resolveJs);
            }
        });
    }

    /**
     * Resolves a JS promise with the given int result.
     * @param promiseId The id of the promise to resolve
     * @param resolveResult The result to be forwarded to the JS World.
     */
    private void resolvePromiseWithInt(final String promiseId, final int resolveResult) {
        mainHandler.post(new Runnable() {
            public void run() {
                String resolveJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", " + resolveResult + ", null)";
                webView.loadUrl(resolveJs);
            }
        });
    }

    /**
     * Resolves a JS promise with the given object result.
     * @param promiseId The id of the promise to resolve
     * @param resolveResult The result to be forwarded to the JS World.
     */
    private void resolvePromiseWithObject(final String promiseId, final Object resolveResult) {
        mainHandler.post(new Runnable() {
            public void run() {
                // String.valueOf is inserted without quoting. The value must already be valid JS,
                // such as a JSONObject or its text; a null object becomes JS null.
                String resolveJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", "
                        + String.valueOf(resolveResult) + ", null)";
                webView.loadUrl(resolveJs);
            }
        });
    }

    /**
     * Resolves a JS promise with the given string result.
     * @param promiseId The id of the promise to resolve
     * @param resolveResult The result to be forwarded to the JS World.
     */
    private void resolvePromiseWithString(final String promiseId, final String resolveResult) {
        mainHandler.post(new Runnable() {
            public void run() {
                // The string result is JSON-quoted. JS therefore receives a string; for screen
                // sizes that string is JSON text, not an object.
                String resolveJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", " + JSONObject.quote(resolveResult) + ", null)";
                webView.loadUrl(resolveJs);
            }
        });
    }

    /**
     * Resolves a JS promise with the given boolean result.
     * @param promiseId The id of the promise to resolve
     * @param resolveResult The result to be forwarded to the JS World.
     */
    private void resolvePromiseWithBoolean(final String promiseId, final boolean resolveResult) {
        mainHandler.post(new Runnable() {
            public void run() {
                String resolveJs = "javascript:mySPINBridge.resolvePromise(" + JSONObject.quote(promiseId) + ", " + resolveResult + ", null)";
                webView.loadUrl(resolveJs);
            }
        });
    }

    /**
     * Invokes the <code>callback</code> with the given location.
     * @param callback The callback to be invoked
     * @param location The Location, which should be serialized and forwarded to the JS World.
     */
    private void invokeLocationCallback(final String callback, final Location location) {
        // There is no thread hop here. Callers must already be on the main thread, as both
        // listener callbacks are after posting.
        webView.loadUrl("javascript:" + callback + "(" + JsBridgeHelper.locationToJson(location) + ")");
    }

    private void sendLocationError(final String callback, final String locationError) {
        webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(locationError) + ")");
    }

    /**
     * Cancels the registered phoneLocationListeners.
     */
    private void stopPhoneLocationUpdates() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        } else {
            Log.w("MS-HTML:Bridge", "unregisterOnlyPhoneLocationListener: invalid location manager");
        }
    }

    /**
     * Unregisters the listener for vehicleLocation.
     */
    private void stopVehicleLocationUpdates() {
        ServerSdk.getInstance().unregisterVehicleDataListenerForKey(this, 1L);
    }

    /**
     * Notify the correct JavaScript callback that the keyboard state has changed.
     * @param keyboardVisible <code>true</code> if the keyboard is visible, <code>false</code> otherwise.
     */
    void notifyKeyboardStateChanged(final boolean keyboardVisible) {

        // Hiding the keyboard while it holds focus moves focus back to the WebView. Turning off
        // focusable-in-touch-mode stops a tap from silently reopening it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    if (!keyboardVisible && keyboardView.isFocused()) {
                        webView.requestFocus();
                        keyboardView.setFocusableInTouchMode(false);
                    }
                    if (keyboardStateCallback != null && !keyboardStateCallback.isEmpty()) {
                        webView.loadUrl("javascript:" + keyboardStateCallback + "(" + Boolean.toString(keyboardVisible) + ")");
                    }
                }
            }
        });
    }

    /**
     * Forward a given Result of a Login request to the internal JavaScript
     * @param error Error occurred during login request, or <code>null</code> on success.
     */
    void forwardLoginResponse(final LoginRequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    // The pending promise is cleared after answering. A second response for the
                    // same login is logged and dropped.
                    if (pendingLoginPromise != null) {
                        if (error == null) {
                            resolvePromiseWithString(pendingLoginPromise, "");
                        } else {
                            rejectPromiseWithCode(pendingLoginPromise, error.toJsCode());
                        }
                        pendingLoginPromise = null;
                    } else {
                        Log.w("MS-HTML:Bridge", "Login Request response can't be forwarded, as there was no promise stored");
                    }
                }
            }
        });
    }

    /**
     * Forward a given Result of an Event of the focusControlService to the JS World.
     * @param event The Event to be forwarded to JS
     */
    void forwardFocusControlEvent(final MySpinFocusControlEvent event) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    if (focusControlCallback != null && !focusControlCallback.isEmpty()) {
                        // The event JSON is quoted, so JS receives it as a string and must parse
                        // it itself.
                        String eventObject = JsBridgeHelper.focusEventToJson(event);
                        webView.loadUrl("javascript:" + focusControlCallback + "(" + JSONObject.quote(eventObject) + ")");
                    }
                }
            }
        });
    }

    /**
     * Unregisters every listener we have a callback for.
     */
    void unregisterAllListeners() {
        // Only listeners with a stored callback are touched. Callbacks and keys stay in place, so
        // reregisterAllListeners can restore the same set.
        if (connectionStateCallback != null) {
            ServerSdk.getInstance().unregisterConnectionStateListener(this);
        }
        // Without any recorded keys nothing was registered with the SDK, so nothing is
        // unregistered.
        if (vehicleDataCallback != null && !vehicleDataKeys.isEmpty()) {
            ServerSdk.getInstance().unregisterVehicleDataListener(this);
        }
        if (phoneLocationRegistered) {
            stopPhoneLocationUpdates();
        }
        if (vehicleLocationRegistered) {
            stopVehicleLocationUpdates();
        }
        if (audioFocusCallback != null) {
            ServerSdk.getInstance().unregisterAudioFocusListener(this);
        }
    }

    /**
     * Reregisters every listener we have a callback for.
     */
    void reregisterAllListeners() {
        // This mirrors unregisterAllListeners. Vehicle data is re-registered key by key from
        // vehicleDataKeys.
        if (connectionStateCallback != null) {
            ServerSdk.getInstance().registerConnectionStateListener(this);
        }
        if (vehicleDataCallback != null && !vehicleDataKeys.isEmpty()) {
            for (long key : vehicleDataKeys) {
                ServerSdk.getInstance().registerVehicleDataListenerForKey(this, key);
            }
        }
        if (phoneLocationRegistered) {
            requestGpsUpdates();
        }
        if (vehicleLocationRegistered) {
            registerVehicleLocationUpdates();
        }
        if (audioFocusCallback != null) {
            ServerSdk.getInstance().registerAudioFocusListener(this);
        }
    }

    /**
     * Cleans up the state, including all listeners.
     */
    void clearState() {
        // Every SDK listener is removed unconditionally, but phone GPS updates are only removed if
        // the phone listener or the generic listener on the phone source was registered.
        synchronized (this) {
            ServerSdk.getInstance().unregisterVehicleDataListener(this);
            ServerSdk.getInstance().unregisterConnectionStateListener(this);
            ServerSdk.getInstance().unregisterAudioFocusListener(this);
            if (phoneLocationRegistered || (locationListenerRegistered && usePhoneLocation)) {
                stopPhoneLocationUpdates();
            }
            synchronized (this) {
                locationCallback = null;
                locationErrorCallback = null;
                phoneLocationCallback = null;
                vehicleLocationCallback = null;
                vehicleLocationErrorCallback = null;
                vehicleDataCallback = null;
                connectionStateCallback = null;
                audioFocusCallback = null;
                focusControlCallback = null;
                keyboardStateCallback = null;
                textWatcherCallback = null;
                submitButtonCallback = null;
                appVisibilityCallback = null;
                // The pending request maps are set to null, not cleared. Later token or refresh
                // calls dereference them, so this object should not be used after clearState.
                pendingAccessTokenRequests = null;
                pendingRefreshRequests = null;
                pendingLoginPromise = null;
            }
        }
    }

    /**
     * @param isVisible boolean to indicate app's visibility.
     */
    void setVisible(boolean isVisible) {
        // This runs on the caller's thread, so callers must already be on the main thread for the
        // loadUrl call to be valid.
        synchronized (this) {
            visible = isVisible;
            if (appVisibilityCallback != null && !appVisibilityCallback.isEmpty()) {
                webView.loadUrl("javascript:" + appVisibilityCallback + "(" + visible + ")");
            }
        }
    }

    void setHostCallback(MySpinBridgeHostCallback hostCallback) {
        this.hostCallback = hostCallback;
    }

    /**
     * Forwards the result of a refresh request with the given <code>requestId</code>.
     * The result is redirected to the pending promise in JS.
     * @param requestId id of the request causing the forwarding
     * @param error error occurred during refreshing the token
     */
    public void forwardRefreshResponse(final String requestId, final AccessTokenError error) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    // The entry is removed before resolving, so each request id is answered at
                    // most once. Late or unknown ids are only logged.
                    String promiseId = pendingRefreshRequests.get(requestId);

                    if (promiseId != null) {
                        pendingRefreshRequests.remove(requestId);
                        if (error == null) {
                            resolvePromiseWithString(promiseId, "");
                        } else {
                            rejectPromiseWithCode(promiseId, error.toJsCode());
                        }
                    } else {
                        Log.w("MS-HTML:Bridge", "Refresh AccessToken request can't be forwarded, as there was no promise stored for " + requestId);
                    }
                }
            }
        });
    }

    /**
     * Forwards the token or the error of the request with the given <code>requestId</code>.
     * The result is redirected to the pending promise in JS.
     * @param requestId id of the request causing the forwarding
     * @param accessToken access token identifying the authorized user
     * @param validUntilTimestamp timestamp describing until when the token is valid
     * @param error error occurred during fetching the token
     */
    public void forwardRequestedAccessToken(final String requestId, final String accessToken, final long validUntilTimestamp, final AccessTokenError error) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    // The entry is removed before answering, so every request id is settled at
                    // most once.
                    String promiseId = pendingAccessTokenRequests.get(requestId);

                    if (promiseId != null) {
                        pendingAccessTokenRequests.remove(requestId);
                        // A token is only forwarded when there is no error. The promise resolves
                        // to an object of the form {accessToken, expirationTime}.
                        if (error == null && accessToken != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("accessToken", accessToken);
                                jsonObject.put("expirationTime", validUntilTimestamp);
                                // The object is inserted into the JS call unquoted, so it reaches
                                // JS as an object literal rather than a string.
                                resolvePromiseWithObject(promiseId, jsonObject);
                            } catch (JSONException jsonError) {
                                Log.w("MS-HTML:Bridge", "AccessToken request can't be forwarded, as there was an error occurring during serialization.", jsonError);
                            }
                        } else {
                            if (error != null) {
                                rejectPromiseWithCode(promiseId, error.toJsCode());
                            } else {
                                // With neither a token nor an error, the entry is already removed
                                // and the promise stays unsettled.
                                Log.w("MS-HTML:Bridge", "AccessToken request can't be forwarded, as there was neither an error nor a token returned");
                            }
                        }
                    } else {
                        Log.w("MS-HTML:Bridge", "AccessToken request can't be forwarded, as there was no promise stored for " + requestId);
                    }
                }
            }
        });
    }


    /**
     * Test method to verify the communication into the JavaScript.
     * @return <code>true</code> if JavaScript can access Java code.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public boolean test() {
        return true;
    }

    /**
     * Requests the declared pixel ratio of the display.
     * @param promiseId the promise to be resolved in the javascript world.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getDevicePixelRatio(String promiseId) {
        try {
            Point absoluteScreen = ServerSdk.getInstance().getScreenSize();
            Point declaredScreen = ServerSdk.getInstance().getPhysicalScreenSize();
            // The scale is derived from the SDK screen size and the declared physical size, with
            // the width and height of each passed in that order.
            resolvePromiseWithDouble(promiseId, JsBridgeHelper.calculateDiagonalScale(absoluteScreen.x, absoluteScreen.y, declaredScreen.x, declaredScreen.y));
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getDevicePixelRatio failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getDevicePixelRatio");
        }
    }

    /**
     * Requests the focus control capabilities.
     * @param promiseId the promise to be resolved in the javascript world.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getFocusControlCapabilities(String promiseId) {
        try {
            resolvePromiseWithInt(promiseId, ServerSdk.getInstance().getFocusControlCapabilities());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getFocusControlCapabilities failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getFocusControlCapabilities");
        }
    }

    /**
     * @param  confirmationPromiseID the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getLocation(String confirmationPromiseID) {
        // The source is chosen per call from the head unit's position capability, which falls back
        // to the phone if the SDK throws.
        if (shouldUseVehicleAsPreferredLocationSourceInternal()) {
            // use MY-SPIN value
            getVehicleLocation(confirmationPromiseID);
        } else {
            // use phone value
            getPhoneLocation(confirmationPromiseID);
        }
    }



    /**
     * Returns the current navigation availability status information.
     * @param promiseId the promise to be resolved after processing
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getNavigationCapabilityState(String promiseId) {
        try {
            resolvePromiseWithInt(promiseId, ServerSdk.getInstance().getNavigationCapabilityState());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getNavigationCapabilityState failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getNavigationCapabilityState");
        }
    }

    /**
     * Returns the last known location of the phone on success
     * or a message about the occurred error.
     * @param confirmationPromiseID the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getPhoneLocation(final String confirmationPromiseID) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The host callback is asked for the last cached fix on the main thread. Null is
                // reported to JS as missing permission or a disabled provider.
                Location location = hostCallback.getLastKnownLocation();
                if (location != null) {
                    resolvePromiseWithObject(confirmationPromiseID, JsBridgeHelper.locationToJson(location));
                } else {
                    rejectPromiseWithMessage(confirmationPromiseID, "Problem during processing request: getLocation has insufficient permissions or location provider is disabled");
                }
            }
        });
    }

    /**
     * Requests the physical screen size.
     * <p>
     * The result is return from within the java script world, i.e. not via registered callbacks in the
     * JavaScriptInterface.
     * @param promiseId id of the JS Promise waiting for an answer
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getPhysicalScreenSize(String promiseId) {
        try {
            int physicalWidth = ServerSdk.getInstance().getPhysicalScreenSize().x;
            int physicalHeight = ServerSdk.getInstance().getPhysicalScreenSize().y;
            JSONObject result = new JSONObject();
            result.put("width", physicalWidth);
            result.put("height", physicalHeight);
            resolvePromiseWithString(promiseId, result.toString());
        } catch (MySpinException | JSONException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getPhysicalScreenWidth failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getPhysicalScreenSize");
        }
    }

    /**
     * Requests the size of the screen defined by the MySpin Server.
     * <p>
     * The result is return from within the java script world, i.e. not via registered callbacks in the JavaScriptInterface.
     * @param promiseId id of the JS Promise waiting for an answer
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getScreenSize(String promiseId) {
        try {
            Point size = ServerSdk.getInstance().getScreenSize();
            int width = size.x;
            int height = size.y;
            JSONObject result = new JSONObject();
            result.put("width", width);
            result.put("height", height);
            resolvePromiseWithString(promiseId, result.toString());
        } catch (MySpinException | JSONException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getScreenWidth failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getScreenSize");
        }
    }

    /**
     * Requests the actual vehicle data of a given key.
     * <p>
     * The result is return from within the java script world, i.e. not via registered callbacks in the JavaScriptInterface.
     * @param promiseId id of the JS Promise waiting for an answer
     * @param key id of the actual request
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getVehicleData(String promiseId, long key) {
        try {
            VehicleData data = ServerSdk.getInstance().getVehicleData(key);
            String result = JsBridgeHelper.vehicleDataToJson(data, key);
            resolvePromiseWithString(promiseId, result);
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getVehicleData(" + key + ") failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: getVehicleData");
        }
    }

    /**
     * Returns the current MY-SPIN location on success (<code>resolve(...)</code>)
     * or a message about the occurred error.
     * @param  confirmationPromiseID the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getVehicleLocation(final String confirmationPromiseID) {
        try {
            VehicleData data = ServerSdk.getInstance().getVehicleData(1L);
            // SDK failures and unparsable positions both reject the promise.
            Location location = LocationParser.parse(data.get("value").toString());
            resolvePromiseWithObject(confirmationPromiseID, JsBridgeHelper.locationToJson(location));
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "getVehicleLocation() failed: " + e.toString());
            rejectPromiseWithMessage(confirmationPromiseID, "Problem during processing request: getVehicleData");
        } catch (ParseException e) {
            e.printStackTrace();
            rejectPromiseWithMessage(confirmationPromiseID, "Problem during processing request: getVehicleData");
        }
    }

    /**
     * @param promiseId the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void hasAudioHandlingCapability(String promiseId) {
        try {
            resolvePromiseWithBoolean(promiseId, ServerSdk.getInstance().hasAudioHandlingCapability());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "hasAudioHandlingCapability failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: hasAudioHandlingCapability");
        }
    }

    /**
     * Requests if the connected host has the capability to initiate phone calls.
     * @param promiseId id of the JS Promise waiting for an answer
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void hasPhoneCallCapability(String promiseId) {
        try {
            resolvePromiseWithBoolean(promiseId, ServerSdk.getInstance().hasPhoneCallCapability());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "hasPhoneCallCapability failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: hasPhoneCallCapability");
        }
    }

    /**
     * @param promiseId the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void hasPositionInformationCapability(String promiseId) {
        try {
            resolvePromiseWithBoolean(promiseId, ServerSdk.getInstance().hasPositionInformationCapability());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "hasPositionInformationCapability failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: hasPositionInformationCapability");
        }
    }

    /**
     * Hides the keyboard, if it is currently displayed.
     * This can be used to programmatically stop input focus on the internal input element, and return
     * the focus to the web view.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void hideKeyboard() {
        mainHandler.post(new Runnable() {
            public void run() {
                webView.requestFocus();
                keyboardView.hide();
            }
        });
    }

    /**
     * Initiates a navigation task on the navigation system of the car by a verbal address description.
     * If no information should be given to a specific field, it should be set to <code>null</code>.
     * @param successCallback
     *         Callback for positive response.
     * @param country
     *         Country of the destination
     * @param region
     *         Region of the destination
     * @param city
     *         City of the destination
     * @param postcode
     *         Postcode of the destination
     * @param street
     *         Street of the destination
     * @param crossStreet
     *         Crossing or intersecting street
     * @param houseNo
     *         The housenumber to the street name
     * @param description
     *         A description of the destination
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void initiateNavigationByAddress(String successCallback, String country, String region,
                                            String city, String postcode, String street,
                                            String crossStreet, String houseNo, String description) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", country);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", region);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", city);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", postcode);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", street);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", crossStreet);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", houseNo);
            bundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", description);

            resolvePromiseWithBoolean(successCallback, ServerSdk.getInstance().initiateNavigationByAddress(bundle));
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "initiateNavigationByAddress failed: " + e.toString());
            rejectPromiseWithMessage(successCallback, "Problem during processing request: initiateNavigationByAddress");
        }
    }

    /**
     * @param successCallback the promise to be resolved after execution
     * @param latitude latitude of the desired location
     * @param longitude longitude of the desired location
     * @param name name of the desired location
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void initiateNavigationByLocation(String successCallback, double latitude, double longitude, String name) {
        // The provider name only labels the Location. Latitude and longitude are used as passed,
        // with no range check.
        Location target = new Location("MySpinApp");
        target.setLatitude(latitude);
        target.setLongitude(longitude);

        try {
            resolvePromiseWithBoolean(successCallback, ServerSdk.getInstance().initiateNavigationByLocation(target, name));
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "initiateNavigationByLocation failed: " + e.toString());
            rejectPromiseWithMessage(successCallback, "Problem during processing request: initiateNavigationByLocation");
        }
    }

    /**
     * Initiates a phone call by a verbal phone number.
     * @param successCallback the promise to be resolved after execution
     * @param phoneNumber the phone number to be called
     * @param description verbal description of a contact whose phone number shall be called
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void initiatePhoneCall(String successCallback, String phoneNumber, String description) {
        try {
            resolvePromiseWithBoolean(successCallback, ServerSdk.getInstance().initiatePhoneCall(phoneNumber, description));
        } catch (MySpinException e) {
            e.printStackTrace();
            rejectPromiseWithMessage(successCallback, "Problem during processing request: initiatePhoneCall");
        }
    }

    /**
     * Requests if the connectivity for external applications is actually established and ready to use.
     * @param promiseId the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void isConnected(String promiseId) {
        // This resolves without a try block; the SDK connection query does not throw
        // MySpinException here.
        resolvePromiseWithBoolean(promiseId, ServerSdk.getInstance().isConnected());
    }

    /**
     * Requests if the connectivity to the connected host has a pairing with a two wheeler.
     * @param promiseId id of the JS Promise waiting for an answer
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void isTwoWheeler(String promiseId) {
        try {
            resolvePromiseWithBoolean(promiseId, ServerSdk.getInstance().isTwoWheeler());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "isTwoWheeler failed: " + e.toString());
            rejectPromiseWithMessage(promiseId, "Problem during processing request: isTwoWheeler");
        }
    }

    /**
     * Interface method to return the status, if the app is currently visible to the driver.
     * @param promiseId the promise to be resolved after execution
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void isVisible(String promiseId) {
        // The visible flag is read without the lock, so the value may lag slightly behind a
        // concurrent setVisible call.
        resolvePromiseWithBoolean(promiseId, visible);
    }

    /**
     * Logs a message.
     * @param msg Message to log.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void log(String msg) {
        Log.i("MySpinBridge:JS:Log", "log(" + msg + ")");
    }

    /**
     * Notifies if the audio focus has been changed.
     *
     * @param gainState new gain state of the audio focus
     * @param audioFocus audio focus which has changed
     * @param focusChangeReason reason for the change of the focus
     */
    @Override
    public void onAudioFocusChanged(final AudioFocusGainType gainState,
                                    final AudioStatus audioFocus, final AudioFocusChangeReason focusChangeReason) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    if (audioFocusCallback != null && !audioFocusCallback.isEmpty()) {
                        // The enum values are inserted as bare numbers, in the order gain state,
                        // focus, reason.
                        webView.loadUrl("javascript:" + audioFocusCallback + "(" +
                                gainState.getValue() + ", " + audioFocus.getCode() + ", " + focusChangeReason.getValue() + ")");
                    }
                }
            }
        });
    }

    /**
     * Notifies if the connection to myspin has been changed.
     *
     * @param myspinConnected
     *         indicates whether a myspin connection is established or not
     */
    @Override
    public void onConnectionStateChanged(final boolean myspinConnected) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    if (connectionStateCallback != null && !connectionStateCallback.isEmpty()) {
                        webView.loadUrl("javascript:" + connectionStateCallback + "(" +
                                Boolean.toString(myspinConnected) + ")");
                    }
                }
            }
        });
    }

    /**
     * Notifies if the location of the device has been changed and triggers the JS callbacks.
     *
     * @param location
     *         the new location object
     */
    @Override
    public void onLocationChanged(final Location location) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    // Phone GPS fixes always go to phoneLocationCallback. They go to the generic
                    // locationCallback only when usePhoneLocation is true, which
                    // registerLocationListener sets when the phone source was chosen. This is the
                    // mirror image of the selection in onVehicleDataUpdate.
                    String[] interestedCallbacks = {phoneLocationCallback, usePhoneLocation ? locationCallback : null};
                    for (String callback : interestedCallbacks) {
                        if (callback != null && !callback.isEmpty()) {
                            invokeLocationCallback(callback, location);
                        }
                    }
                }
            }
        });
    }


    /**
     * Notifies if the vehicleData has been changed and triggers the JS callbacks.
     *
     * @param key
     *         the key which the vehicle data change refers to
     * @param data
     *         the new vehicle data object identified by the key
     */
    @Override
    public void onVehicleDataUpdate(final long key, final VehicleData data) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (MySpinBridge.this) {
                    if (vehicleDataCallback != null && !vehicleDataCallback.isEmpty()) {
                        // The key is a bare number, and the data is passed as a quoted JSON
                        // string.
                        webView.loadUrl("javascript:" + vehicleDataCallback + "(" + key + ", " + JSONObject.quote(JsBridgeHelper.vehicleDataToJson(data, key)) + ")");
                    }

                    // Key 1 is the vehicle data key this class treats as the vehicle position. Its
                    // "value" entry is parsed as a location and fanned out to the location
                    // callbacks as well as the generic vehicle data callback.
                    if (key == 1L) {
                        // fire location event with correct Data (myspin value)
                        String[] interestedCallbacks = {usePhoneLocation ? null : locationCallback, vehicleLocationCallback};
                        String[] interestedErrorCallbacks = {!usePhoneLocation ? locationErrorCallback : null, vehicleLocationErrorCallback};
                        // A parse failure in one slot only reaches that slot's error callback, and
                        // the loop still goes on to the next slot. A missing "value" entry is
                        // skipped without any callback.
                        for (int i = 0; i < interestedCallbacks.length; i++) {
                            String callback = interestedCallbacks[i];
                            String errorCallback = interestedErrorCallbacks[i];
                            try {
                                if (callback != null && !callback.isEmpty()) {
                                    Object locationData = data.get("value");
                                    if (locationData != null) {
                                        Location outputLocation = LocationParser.parse(locationData.toString());
                                        invokeLocationCallback(callback, outputLocation);
                                    }
                                }
                            } catch (ParseException e) {
                                //send error response
                               if(errorCallback != null && !errorCallback.isEmpty()){
                                   // The parser message is suffixed with " POSITION_UNAVAILABLE"
                                   // so JS can tell this failure kind from others.
                                   String error = e.getMessage() + " POSITION_UNAVAILABLE";
                                   sendLocationError(errorCallback,error);
                               }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the launcher application.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void openLauncher() {
        try {
            ServerSdk.getInstance().openLauncher();
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "openLauncher failed: " + e.toString());
        }
    }

    /**
     * Initiates a refresh of the accessToken.
     *
     * The result is returned, once the access token is refreshed
     * <br/>
     * mySPINBridge.resolvePromise(promise, '')
     * or
     * mySPINBridge.resolvePromise(promise, null, error)
     *
     * @param promiseId the id of the pending promise
     * @param requestId The id of the request
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void refreshAccessToken(final String promiseId, final String requestId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    // A request id may have only one outstanding request across both the access
                    // token and the refresh maps. A duplicate is rejected with ALREADY_IN_PROGRESS
                    // and the host is not asked again.
                    if (!pendingAccessTokenRequests.containsKey(requestId) && !pendingRefreshRequests.containsKey(requestId)) {
                        pendingRefreshRequests.put(requestId, promiseId);
                        hostCallback.refreshAccessToken(requestId);
                    } else {
                        Log.d("MS-HTML:Bridge", "Access-token can't be refreshed for " + requestId + " as there is already an unanswered request.");

                        rejectPromiseWithCode(promiseId, AccessTokenError.ALREADY_IN_PROGRESS.toJsCode());
                    }
                }
            }
        });
    }

    /**
     * Registers a listener, which is called when the application's visibility has changed.
     * @param onAppVisibilityChanged the callback, which should be called onVisibilityChanged
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerAppVisibilityStateListener(String onAppVisibilityChanged) {
        synchronized (this) {
            appVisibilityCallback = onAppVisibilityChanged;
        }
    }

    /**
     * @param audioFocusChanged the callback, which is called onAudioFocusChanged
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerAudioFocusListener(String audioFocusChanged) {
        // The SDK listener is registered before the callback is stored. An early event finds a
        // null callback and is skipped.
        ServerSdk.getInstance().registerAudioFocusListener(this);
        synchronized (this) {
            audioFocusCallback = audioFocusChanged;
        }
    }

    /**
     * @param onConnected the callback, which is called when the head unit connection has changed
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerConnectionStateListener(String onConnected) {
        synchronized (this) {
            connectionStateCallback = onConnected;
        }
        // The callback is stored before registering, so the first state event can already reach
        // JS.
        ServerSdk.getInstance().registerConnectionStateListener(this);
    }

    /**
     * Registers a listener, which is called when an Event of the head unit is triggered.
     * @param onFocusControlEvent the callback, which should be called onFocusControlEvent
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerFocusControlListener(String onFocusControlEvent) {
        synchronized (this) {
            focusControlCallback = onFocusControlEvent;
        }
    }

    /**
     * Registers a listener, which is called when there is a change, whether the keyboard is visible.
     * @param successCallback Javascript callback
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerKeyboardStateChangeListener(String successCallback) {
        synchronized (this) {
            keyboardStateCallback = successCallback;
        }
    }

    /**
     * Listens for position changes of the preferred location source (vehicle or phone).
     * @param onLocationUpdate The callback called every time the position changes.
     * @param onLocationInvalid The callback called when the position could not be read
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerLocationListener(String onLocationUpdate, String onLocationInvalid) {
        boolean usePhone = false;

        // The source is decided once, at registration. If the head unit later gains or loses
        // position capability, the listener stays on the source picked here until it is registered
        // again.
        if (shouldUseVehicleAsPreferredLocationSourceInternal()) {
            // use MY-SPIN value
            registerVehicleLocationUpdates();
        } else {
            // use phone value
            usePhone = true;
            requestGpsUpdates();
        }
        // The system listeners are started before the callbacks are stored. An update that arrives
        // in between finds a null callback and is dropped rather than misrouted.
        synchronized (this) {
            locationListenerRegistered = true;
            usePhoneLocation = usePhone;
            locationCallback = onLocationUpdate;
            locationErrorCallback = onLocationInvalid;
        }
    }

    /**
     * Listens for position changes of the phone.
     * Starts listening for phone position data (GPS) from the mobile device.
     * @param onPhoneLocation The callback called every time the position of the phone changes.
     * @param onPhoneLocationInvalid not used
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerPhoneLocationListener(String onPhoneLocation, String onPhoneLocationInvalid) {
        // Phone GPS is requested even when the generic listener already uses it. A repeated
        // request with the same listener updates the existing registration.
        requestGpsUpdates();
        synchronized (this) {
            phoneLocationRegistered = true;
            phoneLocationCallback = onPhoneLocation;
        }
    }

    /**
     * @param buttonCallback the callback, which is invoked onSubmitButtonClicked
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerSubmitButtonListener(String buttonCallback) {
        synchronized (this) {
            submitButtonCallback = buttonCallback;
        }
    }

    /**
     * @param callbackId the id of the callback function, which is invoked onTextChanged
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerTextWatcher(final String callbackId) {
        synchronized (this) {
            textWatcherCallback = callbackId;
        }
    }

    /**
     * Registers a listener for changes in the vehicle data with a given <code>key</code>.
     * @param key the key which you are interested in registering
     * @param onVehicleDataChanged the callback, which is invoked onVehicleDataChanged
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerVehicleDataListenerForKey(long key, String onVehicleDataChanged) {
        // Only one vehicle data callback exists. Registering any key replaces the callback used
        // for all previously registered keys.
        synchronized (this) {
            vehicleDataCallback = onVehicleDataChanged;
            vehicleDataKeys.add(key);
        }
        ServerSdk.getInstance().registerVehicleDataListenerForKey(this, key);
    }

    /**
     * Listens for position changes of the MY-SPIN (vehicle) position manager.
     *
     * @param onVehicleLocation The callback called every time the position of the car changes.
     * @param onVehicleLocationInvalid The callback called when the position could not be read
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerVehicleLocationListener(String onVehicleLocation, String onVehicleLocationInvalid) {
        // The vehicle position arrives via onVehicleDataUpdate for key 1, alongside any generic
        // vehicle data callback.
        registerVehicleLocationUpdates();
        synchronized (this) {
            vehicleLocationRegistered = true;
            vehicleLocationCallback = onVehicleLocation;
            vehicleLocationErrorCallback = onVehicleLocationInvalid;
        }
    }

    /**
     * Releases a previously granted audio focus.
     * @param focusGainType focusGainType of the focus to release
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void releaseAudioFocus(int focusGainType) {
        try {
            // Integers from JS are converted with fromValue. An unknown value is handled by the
            // SDK enum, not here.
            ServerSdk.getInstance().releaseAudioFocus(AudioFocusGainType.fromValue(focusGainType));
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "releaseAudioFocus failed: " + e.toString());
        }
    }

    /**
     * Retrieves the accessToken.
     *
     * The result is returned, once the access token is received
     * <br/>
     * mySPINBridge.resolvePromise(promise, {accessToken, expirationTime})
     * or
     * mySPINBridge.resolvePromise(promise, null, error)
     *
     * @param promiseId the id of the pending promise
     * @param requestId The id of the request
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void requestAccessToken(final String promiseId, final String requestId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    // Same rule as for refresh: one outstanding request per id across both maps.
                    // The entry is removed again when the host answers through
                    // forwardRequestedAccessToken.
                    if (!pendingAccessTokenRequests.containsKey(requestId) && !pendingRefreshRequests.containsKey(requestId)) {
                        pendingAccessTokenRequests.put(requestId, promiseId);
                        hostCallback.requestAccessToken(requestId);
                    } else {
                        Log.d("MS-HTML:Bridge", "Access-token can't be requested for " + requestId + " as there is already an unanswered request.");

                        rejectPromiseWithCode(promiseId, AccessTokenError.ALREADY_IN_PROGRESS.toJsCode());
                    }
                }
            }
        });
    }

    /**
     * Requests the audio focus granted by the car.
     * When a focus is granted, it shall be released using the <code>releaseAudioFocus</code> function.
     * @param focusUsageType agreed with focus grant event
     * @param focusRequestPurpose request reason
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void requestAudioFocus(int focusUsageType, int focusRequestPurpose) {
        try {
            ServerSdk.getInstance().requestAudioFocus(AudioFocusGainType.fromValue(focusUsageType), focusRequestPurpose);
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "requestAudioFocus failed: " + e.toString());
        }
    }

    /**
     * Login into the requested logins.
     *
     * The result is returned, once the login was processed
     * <br/>
     * mySPINBridge.resolvePromise(promise, '')
     * or
     * mySPINBridge.resolvePromise(promise, null, error)
     *
     * @param promiseId the id of the pending promise
     * @param requiredLogins array of login provider strings
     * @param optionalLogins array of login provider strings
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void requestMandatoryAndOptionalLogins(final String promiseId, final String[] requiredLogins, final String[] optionalLogins) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    // Only one login may be pending at a time. Both arrays must be non-null and at
                    // least one must be non-empty. For example, required [] with optional ["a"]
                    // proceeds, while required [] with optional [] is rejected with
                    // PROVIDER_NOT_FOUND.
                    if (pendingLoginPromise == null && requiredLogins != null && optionalLogins != null && (requiredLogins.length > 0 || optionalLogins.length > 0)) {
                        pendingLoginPromise = promiseId;

                        hostCallback.requestLogins(Arrays.asList(requiredLogins), Arrays.asList(optionalLogins));
                    } else if (pendingLoginPromise == null) {
                        Log.d("MS-HTML:Bridge", "Login can't be requested as there are no provider included in request");

                        rejectPromiseWithCode(promiseId, LoginRequestError.PROVIDER_NOT_FOUND.toJsCode());
                    } else {
                        Log.d("MS-HTML:Bridge", "Login can't be requested as there is already an ongoing request");

                        rejectPromiseWithCode(promiseId, LoginRequestError.ALREADY_IN_PROGRESS.toJsCode());
                    }
                }
            }
        });
    }

    /**
     * Start a Login into the requested logins.
     *
     * The result is returned, once the login was processed
     * <br/>
     * mySPINBridge.resolvePromise(promise, '')
     * or
     * mySPINBridge.resolvePromise(promise, null, error)
     *
     * @param promiseId the id of the pending promise
     * @param optionalLogins array of login provider strings
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void requestOptionalLogins(final String promiseId, final String[] optionalLogins) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MySpinBridge.this) {
                    // One pending login at a time. Null or empty provider lists are rejected with
                    // PROVIDER_NOT_FOUND, and an already pending login is rejected with
                    // ALREADY_IN_PROGRESS.
                    if (pendingLoginPromise == null && optionalLogins != null && optionalLogins.length > 0) {
                        pendingLoginPromise = promiseId;

                        // An empty mandatory list is passed, so the host treats every provider as
                        // optional.
                        hostCallback.requestLogins(new ArrayList<String>(), Arrays.asList(optionalLogins));
                    } else if (pendingLoginPromise == null) {
                        Log.d("MS-HTML:Bridge", "Login can't be requested as there is no provider included in request");

                        rejectPromiseWithCode(promiseId, LoginRequestError.PROVIDER_NOT_FOUND.toJsCode());
                    } else {
                        Log.d("MS-HTML:Bridge", "Login can't be requested as there is already an ongoing request");

                        rejectPromiseWithCode(promiseId, LoginRequestError.ALREADY_IN_PROGRESS.toJsCode());
                    }
                }
            }
        });
    }

    /**
     * Requests if this application requires focus control.
     *
     * @param requiredPromise Promise, where the result is forwarded to
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void requiresFocusControl(String requiredPromise) {
        try {
            resolvePromiseWithBoolean(requiredPromise, ServerSdk.getInstance().requiresFocusControl());
        } catch (MySpinException e) {
            e.printStackTrace();
            Log.w("MS-HTML:Bridge", "requiresFocusControl failed: " + e.toString());
            rejectPromiseWithMessage(requiredPromise, "Problem during processing request: requiresFocusControl");
        }
    }

    /**
     * @param promiseId The promiseId to be resolved in JS
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void shouldUseVehicleAsPreferredLocationSource(String promiseId) {
        resolvePromiseWithBoolean(promiseId, shouldUseVehicleAsPreferredLocationSourceInternal());
    }

    /**
     * Returns the information, if the <code>vehicle</code> location should be used instead the <code>phone</code> one.
     * @return Flag, if the MySpin Location or Phone Location is used internally.
     */
    @JavascriptInterface
    public boolean shouldUseVehicleAsPreferredLocationSourceInternal() {
        try {
            // Any SDK failure is treated as "no vehicle position", so callers fall back to the
            // phone.
            return ServerSdk.getInstance().hasPositionInformationCapability();
        } catch (MySpinException e) {
            return false;
        }
    }

    /**
     * Shows the keyboard with the given IME action and initial text.
     * Does nothing if one of the arguments is <code>null</code>.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void showKeyboard(final String imeAction, final String text) {
        // Null arguments return before anything is posted, so the keyboard state stays unchanged.
        if (imeAction == null || text == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                keyboardView.setImeOptions(JsBridgeHelper.getImeActionCode(imeAction));
                keyboardView.setText(text);
                // The caret is placed at the end of the initial text.
                keyboardView.setSelection(keyboardView.getText().length());
                keyboardView.show();
            }
        });
    }

    /**
     * Method to unregister for visibility listener from the interface.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterAppVisibilityStateListener() {
        synchronized (this) {
            appVisibilityCallback = null;
        }
    }

    /**
     * Unregisters the audio focus listener
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterAudioFocusListener() {
        ServerSdk.getInstance().unregisterAudioFocusListener(this);
        synchronized (this) {
            audioFocusCallback = null;
        }
    }

    /**
     * Stops listening for connection state changes of the head unit.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterConnectionStateListener() {
        synchronized (this) {
            connectionStateCallback = null;
        }
        ServerSdk.getInstance().unregisterConnectionStateListener(this);
    }

    /**
     * Unregister for Listener of FocusControlEvents
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterFocusControlListener() {
        synchronized (this) {
            focusControlCallback = null;
        }
    }

    /**
     * Unregister the change listener for the state of the keyboard.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterKeyboardStateChangeListener() {
        synchronized (this) {
            keyboardStateCallback = null;
        }
    }

    /**
     * Stops listening for position changes of preferred location manager (phone or vehicle).
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterLocationListener() {
        // The phone and vehicle sources are shared with the dedicated phone and vehicle listeners.
        // Updates are stopped only if the dedicated listener for that source is not also
        // registered, so unregistering one does not silence the other.
        if (shouldUseVehicleAsPreferredLocationSourceInternal()) {
            if (!vehicleLocationRegistered) {
                stopVehicleLocationUpdates();
            }
        } else {
            if (!phoneLocationRegistered) {
                stopPhoneLocationUpdates();
            }
        }
        synchronized (this) {
            locationListenerRegistered = false;
            usePhoneLocation = false;
            locationCallback = null;
            locationErrorCallback = null;
        }
    }

    /**
     * Stops listening for position changes of the phone.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterPhoneLocationListener() {
        // Phone updates are kept alive while the generic location listener still relies on the
        // phone source, which is the case when the phone source was chosen at its registration.
        if (!locationListenerRegistered || !usePhoneLocation) {
            stopPhoneLocationUpdates();
        }
        synchronized (this) {
            phoneLocationRegistered = false;
            phoneLocationCallback = null;
        }
    }

    /**
     * Method to unregister for submit button listener from the interface.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterSubmitButtonListener() {
        synchronized (this) {
            submitButtonCallback = null;
        }
    }

    /**
     * Removes the previously set text watcher by calling {@link #registerTextWatcher(String)}.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterTextWatcher() {
        synchronized (this) {
            textWatcherCallback = null;
        }
    }

    /**
     * Removes the previously added vehicle data listeners by calling {@link #registerVehicleDataListenerForKey(long, String)}.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterVehicleDataListener() {
        // The callback is cleared and every key is forgotten, so reregisterAllListeners will not
        // restore vehicle data.
        ServerSdk.getInstance().unregisterVehicleDataListener(this);
        vehicleDataCallback = null;
        vehicleDataKeys.clear();
    }

    /**
     * Removes the vehicle data listener for the given <code>key</code>
     * by calling {@link #registerVehicleDataListenerForKey(long, String)}.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterVehicleDataListenerForKey(long key) {
        ServerSdk.getInstance().unregisterVehicleDataListenerForKey(this, key);
        // The callback is kept, so any remaining keys still report to it.
        vehicleDataKeys.remove(key);
    }

    /**
     * Stops listening for position changes of the vehicle.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void unregisterVehicleLocationListener() {
        // Vehicle updates are kept alive while the generic location listener still relies on the
        // vehicle source.
        if (shouldUseVehicleAsPreferredLocationSourceInternal()) {
            if (!locationListenerRegistered) {
                stopVehicleLocationUpdates();
            }
        }
        synchronized (this) {
            vehicleLocationCallback = null;
            vehicleLocationErrorCallback = null;
            vehicleLocationRegistered = false;
        }
    }

    /**
     * Provider state changes are not forwarded. Only location fixes are passed on to JS.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
