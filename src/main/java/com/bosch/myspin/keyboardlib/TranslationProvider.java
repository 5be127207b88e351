/*
 * Looks up translated strings for WayPointEvent identifiers from translators kept in one static
 * map keyed by Locale. The nested registry fills that map. It refuses a second translator for a
 * language already present, and any translator that lacks a translation for some identifier. A
 * provider fixes its locale at construction, falling back to English when no registered translator
 * shares the wanted language. Each getString call then looks the translator up again.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Translations for {@link WayPointEvent}.
 */
public final class TranslationProvider {
    private Locale locale;

    /**
     * Used by the static block below, which runs after both REGISTRY and BUNDLES are initialized;
     * moving that block above BUNDLES would make register reach a null map.
     */
    public static final BundleRegistry REGISTRY = new BundleRegistry();

    private static final Map<Locale, Translator> BUNDLES = new HashMap<>();
    private static final String TAG = LogTags.Companion.forClass(TranslationProvider.class);

    static {
        REGISTRY.register(new DefaultTranslations());
        REGISTRY.register(new FallbackTranslations());
    }

    public final String getString(WayPointEvent translationIdentifier) {
        Translator bundle = BundleRegistry.findBundleFor(REGISTRY, this.locale);
        if (bundle == null) {
            throw new IllegalStateException("Locale " + this.locale + " not supported");
        } else {
            String translation = bundle.getTranslation(translationIdentifier);
            if (translation == null) {
                throw new IllegalArgumentException("Given identifier " + translationIdentifier + " does not exist");
            } else {
                return translation;
            }
        }
    }

    /**
     * Support is judged by language alone: a wanted locale such as French Canada counts as
     * supported when any registered translator has French, whatever its country.
     */
    public TranslationProvider(Locale wantedLocale) {
        this.locale = wantedLocale;
        if (!REGISTRY.isLocaleSupported(wantedLocale)) {
            Locale defaultLocale = Locale.ENGLISH;
            Log.w(TAG, this.locale + " is not supported. Falling back to " + defaultLocale);
            this.locale = defaultLocale;
        }
    }

    public static final Map getBundles() {
        return BUNDLES;
    }

    /**
     * Registry for translation support packages
     */
    public static final class BundleRegistry {
        /**
         * Tries the exact locale first, then the bare language. For German Austria it tries that
         * locale and then plain German, so a translator stored under German Germany is not found
         * and getString throws.
         */
        private final Translator findBundle(Locale locale) {
            Translator bundle = (Translator) TranslationProvider.getBundles().get(locale);
            if (bundle == null) {
                Locale languageLocale = new Locale(locale.getLanguage());
                bundle = (Translator) TranslationProvider.getBundles().get(languageLocale);
            }

            return bundle;
        }

        private final void validateBundle(Translator bundle) {
            WayPointEvent[] identifiers;
            int count = (identifiers = WayPointEvent.values()).length;
            for(int index = 0; index < count; ++index) {
                WayPointEvent identifier = identifiers[index];
                // Each identifier needs a non-empty translation collection; a single empty entry
                // rejects the whole translator before it enters the map.
                if (bundle.getTranslations(identifier).isEmpty()) {
                    throw new IllegalArgumentException(bundle + " is missing translation for '" + identifier + '\'');
                }
            }

        }

        public static final Translator findBundleFor(TranslationProvider.BundleRegistry registry, Locale locale) {
            return registry.findBundle(locale);
        }

        public final boolean isLocaleSupported(Locale locale) {
            Collection collection = TranslationProvider.getBundles().values();
            Iterable bundles = collection;
            boolean exists = false;
            // An empty map means no language is supported yet, which is the case on the first
            // register call.
            if (bundles instanceof Collection && collection.isEmpty()) {
                exists = false;
            } else {
                Iterator iterator = bundles.iterator();
                while(iterator.hasNext()) {
                    Translator bundle = (Translator) iterator.next();
                    if (Intrinsics.areEqual(locale.getLanguage(), bundle.getLocale().getLanguage())) {
                        exists = true;
                        break;
                    }
                }
            }

            return exists;
        }

        public final void register(Translator translationBundle) {
            Locale bundleLocale = translationBundle.getLocale();

            if (this.isLocaleSupported(bundleLocale)) {
                throw new IllegalArgumentException("Locale " + bundleLocale + " is already supported");
            } else {
                this.validateBundle(translationBundle);

                TranslationProvider.getBundles().put(bundleLocale, translationBundle);
            }
        }

        private BundleRegistry() {
        }

    }
}
