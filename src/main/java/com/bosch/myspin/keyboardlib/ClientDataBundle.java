/*
 * Wraps the Bundle handed over by the service and reads single int fields by fixed keys, while
 * keeping the bundle itself available through getBundle.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

/**
 * The client data of the head unit as the service sends it to the apps: a bundle with the
 * com.bosch.myspin.clientdata keys, read for the screen the frames are captured for.
 */
public class ClientDataBundle {
    private final Bundle bundle;

    public ClientDataBundle(Bundle bundle) {
        // The reference is stored as given, so later changes to that bundle show up in the
        // getters.
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getScreenId() {
        // Bundle.getInt returns 0 for a missing key, so a bundle without screen data gives 0 from
        // every getter rather than an error.
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID");
    }

    public int getScreenWidth() {
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH");
    }

    public int getScreenHeight() {
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
    }

    public int getPhysicalWidth() {
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH");
    }

    public int getPhysicalHeight() {
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT");
    }

    public int getRowCount() {
        return bundle.getInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT");
    }
}
