package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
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
     * @see Translator#getTranslations(WayPointEvent)
     */
    String getTranslation(WayPointEvent what);

    /**
     * Fetch the translations for the given translation identifier for the current
     * {@link Translator#getLocale()}.
     *
     * @param what the constant which holds the key for the translation text
     * @return the translation texts for the current {@link Translator#getLocale()}
     */
    List<String> getTranslations(WayPointEvent what);

    /**
     * Class containing helper method for Translator interface.
     */
    final class TranslationHelper {

        /**
         * Returns the first translation for the identifier, or null if there are none.
         */
        public static String getTranslationText(Translator translator, WayPointEvent translationIdentifier) {
            // This goes through getTranslations for the translator's current locale, not through
            // getTranslation.
            return CollectionsKt.firstOrNull(
                    translator.getTranslations(translationIdentifier)
            );
        }
    }
}
