package com.bosch.myspin.keyboardlib;

import java.util.List;
import java.util.Locale;

public interface Translator {

    /**
     * @return the currently selected locale used to determine the
     * translations
     */
    Locale getLocale();

    /**
     * @param what the constant which holds the key for the translation text
     * @return the translation text for the current {@link Translator#getLocale()}
     *
     * @see Translator#getTranslations(TranslationIdentifier)
     */
    String getTranslation(TranslationIdentifier what);

    /**
     * Fetch the translations for the given translation identifier for the current
     * {@link Translator#getLocale()}.
     *
     * @param what the constant which holds the key for the translation text
     * @return the translation texts for the current {@link Translator#getLocale()}
     */
    List<String> getTranslations(TranslationIdentifier what);

    /**
     * Class containing helper method for Translator interface.
     */
    final class TranslationHelper {

        /**
         * Returns the first translation for the identifier, or null if there are none.
         */
        public static String getTranslationText(Translator translator, TranslationIdentifier translationIdentifier) {
            // This goes through getTranslations for the translator's current locale, not through
            // getTranslation.
            return ListUtils.firstOrNull(
                    translator.getTranslations(translationIdentifier)
            );
        }
    }
}
