/*
 * Applies a locale or locale list to a context's resource configuration and tests locales against
 * a list of supported language codes; MySpinApplication checks isSupported and falls back to a
 * default through applyLocale before Android 7 or applyLocaleList from Android 7 on.
 */
package com.bosch.myspin.disconnected;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;

class LocaleHelper {
    /**
     * Entries are plain language codes or a language, "-r" and a country, the two forms
     * isSupported looks up.
     */
    private final List<String> supportedLanguages;

    LocaleHelper(List<String> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    @SuppressWarnings("deprecation")
    void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the given locale as default locale and the rest of the list as fallbacks for Android 7 and higher.
     * @param context   The context of the current application.
     * @param defLocale The default locale.
     * @param locales   The list of locales.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.N)
    void applyLocaleList(Context context, Locale defLocale, LocaleList locales) {
        String defaultLanguageTag = defLocale.toLanguageTag();
        String defLanguageTagString = locales.toLanguageTags();
        // Removes the default tag and the empty slot it leaves: with en-US and "de-DE,en-US,fr-FR"
        // this gives "de-DE,fr-FR", so the default appears only once, at the front.
        defLanguageTagString = defLanguageTagString.replace(defaultLanguageTag, "");
        defLanguageTagString = defLanguageTagString.replace(",,", ",");

        // If the default was first in the list, the leftover leading comma is dropped here.
        if (defLanguageTagString.startsWith(",")) {
            defLanguageTagString = defLanguageTagString.substring(1);
        }

        LocaleList localeList = LocaleList.forLanguageTags(defaultLanguageTag + "," + defLanguageTagString);
        LocaleList.setDefault(localeList);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocales(localeList);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    boolean isSupported(Locale locale) {
        // For Locale("pt", "BR") this checks "pt" first and then "pt-rBR".
        return supportedLanguages.contains(locale.getLanguage()) || supportedLanguages.contains(locale.getLanguage() + "-r" + locale.getCountry());
    }
}
