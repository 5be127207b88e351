/*
 * Static helpers for device identity: a device id is combined with the Android ID and hashed into
 * a hex string, manufacturer and model are read from Build, and the id stored under "deviceUUID"
 * in a KeyValueStore is compared with or replaced by a new one.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class handling DeviceInfo
 */
public class DeviceInfo {
    private static final Logger logger = LoggerFactory.getLogger("DeviceInfo");

    @SuppressLint("HardwareIds")
    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Prefixes the Android ID to deviceId, hashes the result and formats it as unsigned hex padded
     * with zeros to at least 64 digits; a null part appears in the string as "null".
     */
    public static String hashDeviceId(String deviceId, Context context) {
        String androidId = readAndroidId(context);
        String data = androidId + deviceId;

        return String.format("%064x", new BigInteger(1, HashUtil.hash(data)));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A missing stored value reads as an empty string, so any non-empty id counts as changed.
     */
    public static boolean hasDeviceIdChanged(String deviceId, KeyValueStore store) {
        String storedUuid = store.getString("deviceUUID", "");

        logger.debug("Checking Device IDs: {} (current) | {} (stored)", deviceId, storedUuid);

        return !storedUuid.equals(deviceId);
    }

    public static void storeDeviceId(String deviceId, KeyValueStore store) {
        logger.debug("Storing new Device Id: {}", deviceId);

        store.putString("deviceUUID", deviceId);
        // The stored id is written to the store only when commit runs.
        store.commit();
    }
}
