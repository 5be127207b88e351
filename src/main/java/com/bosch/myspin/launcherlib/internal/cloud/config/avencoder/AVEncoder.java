package com.bosch.myspin.launcherlib.internal.cloud.config.avencoder;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Loads the native "video" library once per process on first construction; the static flag is not
 * synchronized, so concurrent first constructions may each call loadLibrary.
 */
public class AVEncoder {

    public AVEncoder(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("video");
            libraryLoaded = true;
        }
        this.context = context;
    }

    /**
     * Passes the given string together with the app's assets to the native library.
     *
     * @param encryptedAndEncoded input for the native library
     * @return result of the native library
     */
    public String encode(String encryptedAndEncoded) throws IOException {
        // Reads the assets from the stored context on every call; the native method receives the
        // asset manager together with the input string.
        return getAVEncoder(context.getAssets(), encryptedAndEncoded);
    }

    private native String getAVEncoder(AssetManager mgr, String s);

    private static boolean libraryLoaded = false;
    private Context context;
}
