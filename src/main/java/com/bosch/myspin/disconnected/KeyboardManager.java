package com.bosch.myspin.disconnected;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.KeyboardLanguages;
import com.bosch.myspin.keyboardlib.KeyboardLanguages.LanguageInfo;
import com.bosch.myspin.keyboardlib.LanguageCodes;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.RegionInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class KeyboardManager {

    /**
     * Returns the system input locale if possible.
     *
     * @return returns a {@link Locale} for the input subtype or null
     */
    private Locale getLocaleFromSubtype(InputMethodSubtype subtype) {
        Locale localeFromLanguageTag = null;

        if (subtype != null) {
            // From Android N the subtype language tag is used; an empty tag gives null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                String languageTag = subtype.getLanguageTag();
                if (!languageTag.isEmpty()) {
                    localeFromLanguageTag = Locale.forLanguageTag(languageTag);
                }
            } else {
                // Older subtypes give a locale string such as "en_US", which is split into at most
                // three parts: language, country and variant.
                String[] locale = subtype.getLocale().split("_", 3);
                if (locale.length == 1) {
                    localeFromLanguageTag = new Locale(locale[0]);
                } else if (locale.length == 2) {
                    localeFromLanguageTag = new Locale(locale[0], locale[1]);
                } else if (locale.length == 3) {
                    localeFromLanguageTag = new Locale(locale[0], locale[1], locale[2]);
                }
            }
        }

        return localeFromLanguageTag;
    }

    /**
     * Looks for the system input locale and returns a region with the fitting keyboard layout. If nothing fits or the keyboard isn't supported,
     * it returns English instead (as long as it's supported).
     *
     * @param context the context provided by <code>getApplicationContext()</code>.
     * @return The best fitting default {@link RegionInfo} for the current system input method.
     */
    private RegionInfo findKeyboardRegion(Context context) {
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype methodSubtype = methodManager.getCurrentInputMethodSubtype();
        Locale sysInputLocale = getLocaleFromSubtype(methodSubtype);

        // If the subtype gives no locale, the default locale is used instead.
        if (sysInputLocale == null) {
            sysInputLocale = Locale.getDefault();
        }

        // Armenian, Belarusian and Kazakh input all use the Russian keyboard search.
        if (sysInputLocale != null && (sysInputLocale.getLanguage().equals("hy") || sysInputLocale.getLanguage().equals("be") || sysInputLocale
                .getLanguage().equals("kk"))) {
            sysInputLocale = new Locale("ru");
        }

        LanguageInfo[] languages = KeyboardLanguages.getLanguages();

        RegionInfo originalMatchingRegion = null;
        RegionInfo englishRegion = null;

        if (sysInputLocale != null) {
            String inputLocale = LanguageCodes.toModernLanguage(sysInputLocale);

            // When several regions match, the last one wins; the English region is remembered
            // separately as a fallback.
            for (RegionInfo region : MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getAvailableKeyboards()) {
                if (matchesLanguage(region, inputLocale, languages)) {
                    originalMatchingRegion = region;
                }

                if (region.getCode().equals("com.bosch.myspin.keyboard.en")) {
                    englishRegion = region;
                }
            }
        }

        // Returns null when neither a matching region nor the English region exists.
        return originalMatchingRegion == null ? englishRegion : originalMatchingRegion;
    }

    /**
     * Checks whether the given {@link RegionInfo} matches to the given language code.
     *
     * @param region   The {@link RegionInfo} to match.
     * @param language The language to match.
     * @return true if it's matching, false if not.
     */
    private boolean matchesLanguage(RegionInfo region, String language, LanguageInfo[] languages) {
        boolean isMatching = false;

        for (LanguageInfo lang : languages) {
            if (region.getCode().equals(lang.getName())) {
                for (String locale : lang.getLocaleCodes()) {
                    // The "zh-Hans" code is compared as "zh".
                    if (locale.equals("zh-Hans")) {
                        locale = "zh"; // Map the new code to the older one.
                    }

                    if (language.equals(locale)) {
                        isMatching = true;
                    }
                }
            }
        }

        return isMatching;
    }

    /**
     * Sets the best matching keyboard as default unless the user selected a keyboard.
     *
     * @param context the context provided by <code>getApplicationContext()</code>.
     */
    void applyDefaultKeyboard(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        // A keyboard the user chose is never overwritten.
        if (!preferenceStore.isUserSelectedKeyboard()) {
            RegionInfo bestMatchingRegion = findKeyboardRegion(context);

            if (bestMatchingRegion != null) {
                Set<RegionInfo> selectedRegions = new HashSet<>();
                selectedRegions.add(bestMatchingRegion);

                try {
                    // The selection is replaced with a set that holds only the best match; a
                    // connection failure is logged and the current selection is kept.
                    MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setPreferredKeyboards(selectedRegions);
                } catch (ConnectionException e) {
                    Log.e("MySpin:KeyboardManager", "Default keyboard couldn't be set: " + e.getMessage());
                }
            }
        }
    }
}
