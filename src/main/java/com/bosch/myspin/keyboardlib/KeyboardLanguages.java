/*
 * Holds a fixed table of eleven keyboard languages that is built on first request and shared by
 * every later caller. Each entry pairs a package-style string with the locale codes it covers.
 */
package com.bosch.myspin.keyboardlib;

public class KeyboardLanguages {

    public static class LanguageInfo {
        private final String name;
        private final String[] localeCodes;

        /**
         * Only packageName and lang are stored. getName therefore returns the package string, such
         * as "com.bosch.myspin.keyboard.en", not the display name passed second.
         */
        private LanguageInfo(final String packageName, final String languageName, final String[] lang, final boolean s) {
            name = packageName;
            localeCodes = lang;
        }

        public String getName() {
            return name;
        }
        public String[] getLocaleCodes() {
            return localeCodes;
        }
    }
    private static LanguageInfo[] languages;

    public static LanguageInfo[] getLanguages() {
        // The array is filled only on the first call, and later calls return that same array. A
        // caller that writes into it changes what every other caller sees.
        if(languages == null) {
            languages = new LanguageInfo[11];
            languages[0] = new LanguageInfo("com.bosch.myspin.keyboard.en", "English", new String[] {"en"}, false);
            languages[1] = new LanguageInfo("com.bosch.myspin.keyboard.de", "German", new String[] {"de"}, false);
            languages[2] = new LanguageInfo("com.bosch.myspin.keyboard.ru", "Russian", new String[] {"ru"}, false);
            languages[3] = new LanguageInfo("com.bosch.myspin.keyboard.fr", "French", new String[] {"fr"}, false);
            languages[4] = new LanguageInfo("com.bosch.myspin.keyboard.es", "Spanish", new String[] {"es"}, false);
            languages[5] = new LanguageInfo("com.bosch.myspin.keyboard.pt", "Portuguese", new String[] {"pt"}, false);
            languages[6] = new LanguageInfo("com.bosch.myspin.keyboard.nl", "Dutch", new String[] {"nl"}, false);
            languages[7] = new LanguageInfo("com.bosch.myspin.keyboard.ko", "Korean", new String[] {"ko"}, false);
            languages[8] = new LanguageInfo("com.bosch.myspin.keyboard.ja", "Japanese", new String[] {"ja"}, false);
            // Chinese is listed under the script-tagged code "zh-Hans" rather than a bare language
            // code, and it is the only entry passed true.
            languages[9] = new LanguageInfo("com.bosch.myspin.keyboard.pinyin", "Chinese", new String[]{"zh-Hans"}, true);
            languages[10] = new LanguageInfo("com.bosch.myspin.keyboard.ar", "Arabic", new String[] {"ar"}, false);
        }

        return languages;
    }
}
