/*
 * Maps WayPointEvent identifiers to English texts in a map that the constructor fills once, and
 * reports Locale.ENGLISH as its locale. getTranslations looks a list up directly. getTranslation
 * leaves the choice of a single text to Translator.TranslationHelper, passing this object as the
 * source.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This is the English default. Identifiers without an entry get an empty list, never null.
 */
public final class DefaultTranslations implements Translator {

    /**
     * Filled only in the constructor; no method here changes it afterwards.
     */
    private final HashMap<WayPointEvent, List<String>> translations = new HashMap<>();
    private final Locale locale;

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public String getTranslation(WayPointEvent translationIdentifier) {
        // A null identifier fails this Kotlin parameter check before any lookup happens.
        Intrinsics.checkNotNullParameter(translationIdentifier, "translationIdentifier");
        // Choosing the text from the list is left to the shared helper, with this translator as
        // the source.
        return Translator.TranslationHelper.getTranslationText(this, translationIdentifier);
    }

    @Override
    public List<String> getTranslations(WayPointEvent translationIdentifier) {
        Intrinsics.checkNotNullParameter(translationIdentifier, "translationIdentifier");
        List<String> list = this.translations.get(translationIdentifier);
        if (list == null) {
            // An absent identifier gets an empty list instead of null, so callers can iterate the
            // result without a null check.
            list = CollectionsKt.emptyList();
        }

        return list;
    }

    public DefaultTranslations() {
        // This is the only entry, so every other identifier resolves to the empty list.
        this.translations.put(WayPointEvent.WAY_POINT_REACHED, CollectionsKt.listOf("Way point reached"));
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ENGLISH");
        this.locale = locale;
    }
}
