/*
 * Looks up a string meta-data entry declared for the calling app's own package and returns it
 * trimmed.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * An utility class to read host application manifest values.
 */
public class ManifestUtils {
    /**
     * Read a <meta-data> value from host application using key for tag
     * @param context for manifest lookup
     * @param key required <meta-data> tag
     * @return <meta-data> tag value or "" when not found
     */
    public static String readManifestString(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            // GET_META_DATA is needed; without it the returned ApplicationInfo carries no metaData
            // bundle.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                // Bundle.getString yields null for an absent key or a non-string value, which
                // falls through to the empty result.
                String string = ai.metaData.getString(key);
                if (string != null) {
                    return string.trim();
                }
            }
            Log.i("OsmDroid", String.format("Key %s not found in manifest", key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("OsmDroid", String.format("Key %s not found in manifest", key));
        }
        // Every miss, whether no bundle, no string or an unknown package, ends here with an empty
        // string after an info log.
        return "";
    }
}
