package com.bosch.myspin.keyboardlib;

import kotlin.text.StringsKt;
/**
 * Builds log tags from class names.
 */
public final class LogTags {

    /**
     * The single instance through which forClass is reached.
     */
    public static final Companion Companion = new Companion();

    /**
     * Maximum length of a log tag.
     */
    private static final int MAX_DEBUG_LOG_TAG_LENGTH = 23;

    public static final class Companion {

        private Companion() {}

        /**
         * @param clazz Any class instance
         * @return A simple name of class (maximum 23 characters)
         */
        public final String forClass(Class<?> clazz) {
            String simpleName = clazz.getSimpleName();
            // Cuts the simple name to 23 characters, Android's log tag length limit; shorter names
            // are returned whole.
            return StringsKt.take(simpleName, MAX_DEBUG_LOG_TAG_LENGTH);
        }
    }
}
