package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bosch.myspin.launcherlib.ArrayIds;
import com.bosch.myspin.launcherlib.BoolIds;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.StringIds;
import com.bosch.myspin.launcherlib.internal.WhitelistImpl;
import com.bosch.myspin.launcherlib.internal.cloud.config.avencoder.AVEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the cloud configuration values from the app resources.
 */
public class CloudConfiguration {
    /** Log category */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    /** Instance of the {@link CloudConfiguration} */
    @SuppressLint("StaticFieldLeak")
    private static CloudConfiguration instance;

    /** Application Context */
    private Context context;
    /** Entries */
    private List<WhitelistImpl> whitelistEntries;

    /**
     * @return instance of {@link CloudConfiguration}
     */
    public static CloudConfiguration getInstance(Context context) {
        // Lazily created and not synchronized; the first caller's context supplies the application
        // context kept for later calls.
        if (instance == null) {
            instance = new CloudConfiguration(context);
        }

        return instance;
    }

    /**
     * Create a new instance of {@link CloudConfiguration} and set the application context.
     * @param context application context
     */
    private CloudConfiguration(Context context) {
        // make sure we're using the application context here so to not hold a view context
        this.context = context.getApplicationContext();
    }

    /**
     * @return primary text
     */
    public String getPrimaryText() {
        return context.getString(StringIds.primaryText);
    }

    /**
     * @param region The region that holds the information about the current region
     * @return the region strings
     */
    public String[] getRegionStrings(Region region) {
        String[] regionStrings;
        // The ISO code is compared case-insensitively with the country code of Locale.CHINA to
        // choose between the two component arrays.
        if(region.getIsoCode().equalsIgnoreCase(Locale.CHINA.getCountry())) {
            regionStrings = context.getResources().getStringArray(ArrayIds.cloudComponents_zh_ISO);
        } else {
            regionStrings = context.getResources().getStringArray(ArrayIds.cloudComponents_en_ISO);
        }
        return regionStrings;
    }

    /**
     * @return secondary text
     */
    public String getSecondaryText() {
        return context.getResources().getString(StringIds.launcher_initializing_information_text);
    }

    /**
     * @return getEncoderPath the path of the video encoder
     */
    public String getEncoderPath() {
        // A resource flag chooses between the bundled encoder and a configured path; with the flag
        // set, the result may be null if loading fails.
        if(context.getResources().getBoolean(BoolIds.useAdvancedEncoder)) {
            return loadVideoEncoder(context);
        }

        return context.getString(StringIds.mySPINCameraEncoderPathVideo);
    }
    /**
     * @return tertiary text
     */
    public String getTertiaryText() {
        return context.getString(StringIds.introTutorialEulaCheckboxText);
    }

    /**
     * @return the whitelist of the cloud configuration
     */
    public List<WhitelistImpl> getWhitelist() {
        // Parsed once and cached; later calls return the same list, including when it is empty.
        if (whitelistEntries == null) {
            whitelistEntries = new ArrayList<>();
            for (String entryString : context.getResources().getStringArray(ArrayIds.cloudComponents_zh_CN)) {
                try {
                    // load cloud components entry
                    WhitelistImpl entry = parseWhitelistEntry(entryString);
                    // Entries that fail to parse are logged and skipped, so one bad entry does not
                    // drop the rest of the list.
                    whitelistEntries.add(entry);
                } catch (JSONException e) {
                    Logger2.logError(logCategory, "MS-LL:CloudConfiguration/Couldn't load whitelist", e);
                }
            }
        }
        return whitelistEntries;
    }

    /**
     * @return quaternary text
     */
    public String getQuaternaryText() {
        return context.getString(StringIds.aggeementdialogmessage);
    }

    /**
     * @return whether the feature is enabled
     */

    public boolean isFeatureEnabled() {
        return context.getResources().getBoolean(BoolIds.mySPINLauncherEnabled);
    }

    /**
     * Parse a single string entry from an JSON object into a {@link WhitelistImpl}
     * @param value the JSON String of a whitelist entry
     * @return {@link WhitelistImpl} object which is present in the String
     * @throws JSONException Exception when parsing of the JSON file fails
     */
    private WhitelistImpl parseWhitelistEntry(String value) throws JSONException {
        // remove the escaped double quotes
        String correctValue = value.replaceAll("\\\\\"", "\"");
        // The escaped quotes are replaced before parsing because the stored string would otherwise
        // not be valid JSON.
        JSONObject json = new JSONObject(correctValue);

        // convert string directly
        String whitelistName = json.getString("whitelistName");
        String displayName   = json.getString("displayName");

        JSONArray optionJsonArray = json.getJSONArray("options");

        // Bit 1 marks touch and bit 2 marks focus, so an entry listing both gets 3; unknown
        // options are ignored.
        int optionflags = 0;

        for (int i = 0; i < optionJsonArray.length(); i++) {
            String optionValue = optionJsonArray.getString(i);

            // parse option flags and add them to the final int
            if ("touch".equals(optionValue)) {
                optionflags |= 1;
            } else if ("focus".equals(optionValue)) {
                optionflags |= 2;
            }
        }

        // return new whitelist entry
        return new WhitelistImpl(whitelistName, displayName, optionflags);
    }

    /**
     * Loads the bundled audio/video encoder
     *
     * @param context app context
     * @return path of the loaded encoder, or null if loading failed
     */
    private String loadVideoEncoder(Context context) {
        AVEncoder encoder = new AVEncoder(context);

        try {
            // IOException is logged as a warning and leads to the null return below.
            return encoder.encode("encoder/libvencoder.so");
        } catch (IOException exception) {
            Logger2.logWarning(logCategory, "MS-LL:CloudConfiguration/Couldn 't load audio/video encoder!", exception);
        }

        return null;
    }

}
