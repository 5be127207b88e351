package com.bosch.myspin.virtualapps.contacts;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.widget.ImageView;

import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Helpers of the contacts screens and the contacts widget.
 */
public final class ContactsUtils {

    private ContactsUtils() {
    }

    /**
     * @return whether the car can navigate to an address (navigation capability 0); false when the
     * SDK can't tell
     */
    public static boolean isNavigationAvailable() {
        try {
            return ServerSdk.getInstance().getNavigationCapability() == 0;
        } catch (SdkException e) {
            Log.e("MySpin:ContactsUtils", "Could not get navigation capability from MySpinSdk!", e);
            return false;
        }
    }

    /**
     * Shows the image of the view in grey, for entries that can't be used.
     */
    public static void desaturate(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
