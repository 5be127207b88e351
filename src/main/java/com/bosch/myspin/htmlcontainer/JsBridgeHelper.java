/*
 * Turns the bridge's Java values into the JSON strings and integer codes the page receives. Focus
 * events, locations and vehicle data become JSON objects, keyboard action names become EditorInfo
 * constants, and a diagonal ratio relates two screen sizes. Each JSONException is rethrown as
 * IllegalStateException, so callers handle no checked exception.
 */
package com.bosch.myspin.htmlcontainer;

import android.location.Location;
import android.view.inputmethod.EditorInfo;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the values of the bridge into the JSON and codes the web app's JavaScript uses.
 */
final class JsBridgeHelper {

    private JsBridgeHelper() {
    }

    /**
     * @return the ratio of the screen's pixel diagonal to the declared diagonal
     */
    static double calculateDiagonalScale(int absoluteWidth, int absoluteHeight, int declaredWidth, int declaredHeight) {
        // Example: 1280x720 pixels against a declared 800x450 gives 1468.6 / 917.9 = 1.6. A
        // declared size of 0x0 divides by zero and gives Infinity, or NaN when both sizes are 0.
        return Math.hypot(absoluteWidth, absoluteHeight) / Math.hypot(declaredWidth, declaredHeight);
    }

    static String focusEventToJson(MySpinFocusControlEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", event.getAction());
            json.put("keyCode", event.getKeyCode());
            json.put("timestamp", event.getTimestamp());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * @param imeAction the name of the action of the keyboard's enter key: go, search, send, next, done or previous
     * @return the EditorInfo IME action, IME_ACTION_UNSPECIFIED for other names
     */
    static int getImeActionCode(String imeAction) {
        // A null name throws NullPointerException in the string switch. Names are case sensitive,
        // so "Go" falls to the default.
        switch (imeAction) {
            case "go":
                return EditorInfo.IME_ACTION_GO;
            case "search":
                return EditorInfo.IME_ACTION_SEARCH;
            case "send":
                return EditorInfo.IME_ACTION_SEND;
            case "next":
                return EditorInfo.IME_ACTION_NEXT;
            case "done":
                return EditorInfo.IME_ACTION_DONE;
            case "previous":
                return EditorInfo.IME_ACTION_PREVIOUS;
            default:
                return EditorInfo.IME_ACTION_UNSPECIFIED;
        }
    }

    static String locationToJson(Location location) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("altitude", location.getAltitude());
            json.put("accuracy", location.getAccuracy());
            json.put("speed", location.getSpeed());
            // The bearing is sent under the name heading.
            json.put("heading", location.getBearing());
            json.put("timestamp", location.getTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    static String vehicleDataToJson(VehicleData data, long key) {
        JSONObject json = new JSONObject();
        try {
            // The key is put first, so a vehicle data field that is also named key replaces it.
            json.put("key", key);
            for (Map.Entry<String, Object> field : data.entrySet()) {
                // JSONObject.wrap turns collections, arrays and maps into JSON values. A value it
                // cannot wrap becomes null, and put with null removes the field instead of writing
                // it.
                json.put(field.getKey(), JSONObject.wrap(field.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
