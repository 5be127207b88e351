/*
 * Builds one cached list of keyboards from KeyboardLanguages, each paired with its display name
 * resolved in several locales, and tracks which keyboard ids are preferred through
 * LauncherPreferences. getEnabledKeyboards filters a copy of the full list by the preferred ids,
 * and the English id stands in when none are stored. setEnabledKeyboards accepts only keyboards
 * created here and reports whether the stored set changed. Every static method is synchronized on
 * the class, so the lazy cache and the preference reads and writes share one lock.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.res.Configuration;

import com.bosch.myspin.keyboardlib.KeyboardLanguages;
import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.launcherlib.RegionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Internal class to manage the available and preferred keyboards
 */

class KeyboardRegistry {

    /**
     * Each name returned by KeyboardLanguages.getLanguages() needs an entry here, because
     * resolveLocalizedName unboxes the looked-up value to an int resource id.
     */
    private static final Map<String,Integer> keyboardNameResIds;
    /**
     * Filled on the first getKeyboards call and then kept for the process, so the localized names
     * come from the context passed on that first call.
     */
    private static List<RegionInfo> keyboards;

    static {
        keyboardNameResIds = new HashMap<>();
        keyboardNameResIds.put("com.bosch.myspin.keyboard.en", R.string.keyboardNameEn);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.de", R.string.keyboardNameDe);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.es", R.string.keyboardNameEs);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.fr", R.string.keyboardNameFr);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.nl", R.string.keyboardNameNl);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.pt", R.string.keyboardNamePt);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.ru", R.string.keyboardNameRu);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.ko", R.string.keyboardNameKo);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.ar", R.string.keyboardNameAr);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.ja", R.string.keyboardNameJa);
        keyboardNameResIds.put("com.bosch.myspin.keyboard.pinyin", R.string.keyboardNamePinyin);
    }

    /**
     * Returns all available keyboards.
     */
    static synchronized List<RegionInfo> getKeyboards(Context context) {
        // Built only once; later calls with another context reuse the names resolved with the
        // first one.
        if (keyboards == null) {
            keyboards = new ArrayList<>();
            KeyboardLanguages.LanguageInfo[] keyboardInfos = KeyboardLanguages.getLanguages();
            for (KeyboardLanguages.LanguageInfo keyboardInfo : keyboardInfos) {
                keyboards.add(new LocalizedKeyboard(keyboardInfo, context));
            }
        }
        // Returns a copy so callers such as getEnabledKeyboards can remove entries without
        // shrinking the cache.
        return new ArrayList<>(keyboards);
    }

    static synchronized ArrayList<String> getPreferredKeyboardIds(Context context) {
        // Copies the stored set into a list so the default can be added without writing into the
        // set that SharedPreferences returned.
        List<String> keyboards = new ArrayList<>(LauncherPreferences.getInstance(context).getPreferredKeyboards());
        // With nothing stored, the English id is used, so the enabled list keeps at least that
        // keyboard.
        if(keyboards.size() == 0) {
            keyboards.add(getDefaultKeyboardId());
        }
        return new ArrayList<>(keyboards);
    }

    static synchronized List<RegionInfo> getEnabledKeyboards(Context context) {
        List<RegionInfo> keyboards = getKeyboards(context);
        List<String> enabledKeyboardIds  = getPreferredKeyboardIds(context);

        // Removes through the iterator to avoid ConcurrentModificationException, and it works on
        // the copy from getKeyboards, not the cache.
        for (Iterator<RegionInfo> i = keyboards.iterator(); i.hasNext(); ) {
            RegionInfo keyboard = i.next();
            if (!enabledKeyboardIds.contains(keyboard.getCode())) {
                i.remove();
            }
        }
        return keyboards;
    }

    /**
     * Stores the ids of the given keyboards as the preferred ones and returns whether they changed.
     */
    static synchronized boolean setEnabledKeyboards(Context context, Set<RegionInfo> regionInfos) {
        // Duplicates collapse in the set, and any element not made by this registry aborts with
        // IllegalArgumentException before anything is stored.
        Set<String> preferredKeyboardIds = new HashSet<>();
        for (RegionInfo regionInfo : regionInfos) {
            if (regionInfo instanceof LocalizedKeyboard) {
                preferredKeyboardIds.add(regionInfo.getCode());
            } else {
                throw new IllegalArgumentException("Not a valid MySpinKeyboard");
            }
        }

        // The old set is read before the write so the result compares old and new: stored {en} and
        // given {en, de} returns true, while equal sets return false.
        Set<String> previousPreferredKeyboardIds = LauncherPreferences.getInstance(context).getPreferredKeyboards();
        LauncherPreferences.getInstance(context).setPreferredKeyboards(preferredKeyboardIds);
        return !previousPreferredKeyboardIds.equals(preferredKeyboardIds);
    }

    private static String getDefaultKeyboardId() {
        return "com.bosch.myspin.keyboard.en";
    }


    /**
     * Keyboard wrapping one language info plus its display names, keyed by the same locale strings
     * listed in the resources.
     */
    private static class LocalizedKeyboard implements RegionInfo {

        private Map<String, String> localizedNames;

        private KeyboardLanguages.LanguageInfo keyboardInfo;

        private LocalizedKeyboard(KeyboardLanguages.LanguageInfo keyboardInfo, Context context) {
            this.keyboardInfo = keyboardInfo;
            loadLocalizedNames(context);
        }

        private void loadLocalizedNames(Context context) {
            this.localizedNames = new HashMap<>();
            // The resource holds a comma-separated list of locale strings, and the English
            // language code is always appended so getLocalizedName has an "en" entry; if the list
            // already has it, the same key is simply written twice.
            String[] languages = context.getString(R.string.keyboardPreferredLanguages).split(",");
            List<String> localeStringList = new ArrayList<>(Arrays.asList(languages));
            localeStringList.add(Locale.ENGLISH.getLanguage());
            for (String localeString : localeStringList) {
                Locale locale = parseLocale(localeString);
                localizedNames.put(localeString, resolveLocalizedName(context, locale));
            }
        }

        private static Locale parseLocale(String languageName) {
            // Parses Android's resource-qualifier form: "pt-rBR" gives language "pt" and country
            // "BR", while "de" gives country "".
            String[] pieces = languageName.split("-r");
            String language = pieces[0];
            String country = (pieces.length > 1 ? pieces[1] : "");
            return new Locale(language, country);
        }

        private String resolveLocalizedName(Context context, Locale locale) {
            // Works on a copy of the current configuration so that setting the locale leaves the
            // app's own resources unchanged; createConfigurationContext then loads the name string
            // in that locale.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration).getResources().getString(keyboardNameResIds.get(keyboardInfo.getName()));
        }

        @Override
        public String getLocalizedName(Locale locale) {
            if (locale == null) {
                locale = Locale.getDefault();
            }
            if (locale != null) {
                String language = locale.getLanguage();
                String country = locale.getCountry();
                // Tries the language-region key first, then the bare language: Locale("pt", "BR")
                // looks up "pt-rBR", then "pt", and gives null if neither was loaded.
                if (country != null && !country.isEmpty()) {
                    String languageRegion = language + "-r" + country;
                    if (localizedNames.containsKey(languageRegion)) {
                        return localizedNames.get(languageRegion);
                    }
                }
                return localizedNames.get(language);
            }
            return null;
        }

        @Override
        public String getCode() {
            return keyboardInfo.getName();
        }

        @Override
        public boolean isSupported() {
            // Only the English and German keyboards report as supported.
            return (getCode().equals("com.bosch.myspin.keyboard.en") || getCode().equals("com.bosch.myspin.keyboard.de"));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocalizedKeyboard)) {
                return false;
            }

            LocalizedKeyboard that = (LocalizedKeyboard) o;

            // Equality also compares the localized names, while hashCode uses only keyboardInfo;
            // objects that are equal still share a hash, so the contract holds.
            if (localizedNames != null ? !localizedNames.equals(that.localizedNames) : that.localizedNames != null) {
                return false;
            }
            return keyboardInfo != null ? keyboardInfo.equals(that.keyboardInfo) : that.keyboardInfo == null;
        }

        @Override
        public int hashCode() {
            return keyboardInfo != null ? keyboardInfo.hashCode() : 0;
        }

    }

}
