/*
 * Picks localized strings by the device's active locales and builds language tags, with special
 * handling for Chinese.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Build;

import com.bosch.myspin.disconnected.MySpinApplication;

import java.util.Locale;
import java.util.Map;

public class LocaleUtils {
    /**
     * Walks the active locales in order and returns the first entry with a non-null value for that
     * locale's tag. If none match, fallback is returned.
     */
    public static String getLocalizedString(Map<String, String> localizedStrings, String fallback) {
        for (Locale locale : MySpinApplication.getActiveLocales()) {
            String tag = LanguageCodes.getCompatLanguage(locale);
            if (localizedStrings.containsKey(tag) && localizedStrings.get(tag) != null) {
                return localizedStrings.get(tag);
            }
        }
        return fallback;
    }

    public static String getLocaleTag(Locale locale) {
        // Joins language and country, so "en" and "US" give "en-US".
        return getLanguageTag(locale) + "-" + locale.getCountry();
    }

    public static String getLanguageTag(Locale locale) {
        String language = LanguageCodes.toModernLanguage(locale);
        if (language.equals(Locale.CHINESE.getLanguage())) {
            // Before Android N, only the simplified and traditional country codes map to a script
            // tag, and any other Chinese country keeps the plain language. From N on, the locale's
            // own script is appended.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    language = "zh-Hans";
                } else if (locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    language = "zh-Hant";
                }
            } else {
                language = language + "-" + locale.getScript();
            }
        }
        return language;
    }
}
