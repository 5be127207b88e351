package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bosch.myspin.disconnected.MySpinApplication;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

/**
 * This class implements a browser content selector helping to choose the right html in the asset directory for specific locales
 */
public class WebviewConfig {

    /** Holding the given context reference */
    private Context context;

    /** Holding the configuration for the selector implementation */
    private NSDictionary config;

    /** Holding the pages extension */
    private String pageExtension = ".html";

    /**
     * Constructor to get all needed references for this class
     *
     * @param context the given context
     * @param configResourceId The resource id of the config XML file
     */
    public WebviewConfig(final Context context, final int configResourceId) {
        // The context is kept for asset lookups; a config that fails to load leaves config null,
        // and then getConfiguredPage always returns null.
        this.context = context;
        try {
            final InputStream resourceStream = context.getResources().openRawResource(configResourceId);
            this.config = (NSDictionary) PropertyListParser.parse(resourceStream);
        } catch (IOException | ParserConfigurationException | ParseException | SAXException | PropertyListFormatException e) {
            Log.e("MySpin:WebviewCont.Cfg",
                    "The config XML could not be loaded correctly. Therefore the loaded file will be only the default.", e);
            // A null config is the only failure signal, since the constructor never throws on a
            // bad config resource.
            this.config = null;
        }
    }

    /**
     * Constructor to get all needed references for this class
     *
     * @param context the given context
     * @param configResourceId The resource id of the config XML file
     * @param extension to be used for the pages
     */
    public WebviewConfig(final Context context, final int configResourceId, final String extension) {
        // The config is parsed before the extension is replaced, so the extension only affects
        // later asset checks.
        this(context, configResourceId);
        pageExtension = extension;
    }

    /**
     * Private function to check if the file exists
     *
     * @param root the root of the asset directory
     * @param fileName the Name of the searched file
     *
     * @return true in case the specific page exists within the assets
     */
    private boolean assetExists(final String root, final String fileName) {
        // Any IOException while listing the directory counts as "not present" rather than failing
        // the lookup.
        boolean result = false;
        AssetManager am;
        try {
            am = context.getResources().getAssets();
            // Only the direct children of root are listed, so fileName must be a plain name
            // without subdirectories.
            final List<String> list = Arrays.asList(am.list(root));
            // The configured name carries no extension; for example "help" with ".html" matches an
            // asset "help.html".
            result = list.contains(fileName + pageExtension);
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    /**
     * Private method to search for the correct local page
     *
     * @param selector the list of selectors to be considered for deciding which page is to be used
     * @param root the root of the asset directory
     *
     * @return the page id
     */
    private String resolveLanguage(final NSDictionary selector, final String root) {
        String result = null;
        // A missing or non-object "languages" entry skips straight to the fallback.
        if (true == selector.containsKey("languages") && selector.get("languages") instanceof NSDictionary) {
            final NSDictionary languages = (NSDictionary) selector.get("languages");
            // now take all language locales into account

            List<Locale> locales = MySpinApplication.getActiveLocales();
            int index = 0;
            // Locales are tried in priority order and the first one with an existing asset wins.
            while ((index < locales.size()) && (null == result)) {
                Locale locale = locales.get(index);
                String localeFile = LocaleUtils.getLocaleTag(locale);
                String currentLanguage = LocaleUtils.getLanguageTag(locale);
                // The full locale tag is tried before the bare language, so a regional page beats
                // a generic language page.
                result = resolveLocaleEntry(languages, localeFile, root);
                if (null == result) {
                    result = resolveLocaleEntry(languages, currentLanguage, root);
                }
                ++index;
            }
        }
        // The fallback is used only when no locale matched, and only if its asset exists;
        // otherwise the result stays null.
        if (null == result && selector.containsKey("fallback") && selector.get("fallback") instanceof NSString) {
            final String candidat = selector.get("fallback").toString();
            if (assetExists(root, candidat)) {
                result = candidat;
            }
        }
        return result;
    }

    /**
     * Private method to resolve if an entry within the config contains a useable HTML file
     *
     * @param languages to be searched
     * @param locale to be searched
     * @param root the root of the asset directory
     *
     * @return id of the HTML file to be used when found
     */
    private String resolveLocaleEntry(final NSDictionary languages, final String locale, final String root) {
        String result = null;
        // A key whose value is not a NSString is treated as absent.
        if ((languages.containsKey(locale)) && (languages.get(locale) instanceof NSString)) {
            result = languages.get(locale).toString();
            // An empty configured name counts as no entry, so the next candidate is tried.
            if (null == result || result.isEmpty()) {
                result = null;
            } else {
                // check asset existence
                if (!assetExists(root, result)) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Method to get the page depending on the region and locale
     *
     * @param root the root of the asset directory
     * @param region for which the page is to be retrieved
     *
     * @return the page name or path in the context
     */
    public String getConfiguredPage(final String root, final String region) {
        String result = null;
        // Region keys are matched in lower case, so the config must list them in lower case; a
        // null region throws here.
        final String regionWorking = region.toLowerCase();
        if (null != this.config) {
            if (true == this.config.containsKey("regions")) {
                if (this.config.get("regions") instanceof NSDictionary) {
                    final NSDictionary regions = (NSDictionary) this.config.get("regions");
                    // An unknown region, or one that is not an object, falls back to the "row"
                    // entry.
                    if (regions.containsKey(regionWorking) && regions.get(regionWorking) instanceof NSDictionary) {
                        // check for locales
                        result = resolveLanguage((NSDictionary) regions.get(regionWorking), root);
                    } else if (regions.containsKey("row")) {
                        if (regions.get("row") instanceof NSDictionary) {
                            // check for locales
                            result = resolveLanguage((NSDictionary) regions.get("row"), root);
                        }
                    }
                }
            }
        }
        return result;
    }
}
