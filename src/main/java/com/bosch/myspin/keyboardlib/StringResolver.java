package com.bosch.myspin.keyboardlib;

import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.text.TextUtilsCompat;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.Locale;

/**
 * StringResolver containing logic to add Unicode marks for text directionality to strings that may not match the "natural" contextual
 * directionality of the corresponding {@code Context}.
 */
public final class StringResolver {

    /**
     * Estimates the entry and exit directionality of a text.
     * Directions are returned as -1 (LTR), 1 (RTL) or 0 (unknown).
     */
    private static class DirectionalityEstimator {
        // The text to process.
        private final CharSequence text;
        // True if text is a fragment of HTML, so markup should be processed when estimating directionality.
        private final boolean isHtml;
        // The number of characters in text.
        private final int length;
        // The current position in the text.
        private int charIndex;
        // The char encountered at the last position.
        private char lastChar;
        /** Cache for dir type values. */
        private static final byte DIR_TYPE_CACHE[] = new byte[0x700];
        static {
            // The cache is filled once, when the class loads, and covers every char below 0x700,
            // so the lookup below never reads past its end.
            for (int i = 0; i < 0x700; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        /**
         * Returns the directionality of a character, using the cache for the first 0x700 characters.
         */
        private static byte getDirectionality(final char c) {
            // Chars at or above 0x700 skip the cache and are looked up on each call.
            return c < 0x700 ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
        }

        /**
         * Constructor.
         *
         * @param isHtml
         *            True if processing HTML, so tags and entities are skipped.
         */
        DirectionalityEstimator(final CharSequence text, final boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        /**
         * Returns the directionality of the previous Unicode codepoint and moves the character offset to point at it.
         */
        byte previousDirectionality() {
            // Precondition: charIndex > 0. A low surrogate may end a pair, so the whole code point
            // is read and the index steps back by its char count: 2 for a pair, 1 for an unpaired
            // surrogate.
            lastChar = text.charAt(charIndex - 1);
            if (Character.isLowSurrogate(lastChar)) {
                final int codePoint = Character.codePointBefore(text, charIndex);
                charIndex -= Character.charCount(codePoint);
                // Surrogate code points return here, before the HTML checks, so markup is only
                // recognised in single chars.
                return Character.getDirectionality(codePoint);
            }
            --charIndex;
            byte result = getDirectionality(lastChar);
            if (isHtml) {
                // Handle HTML markup that ends at the current character (e.g. >, &gt;)
                if (lastChar == '>') {
                    result = skipTagBackward();
                } else if (lastChar == ';') {
                    result = skipEntityBackward();
                }
            }
            return result;
        }

        /**
         * Scans backward from a ';' for the opening '&' of an HTML entity.
         *
         * @return Whitespace directionality if the entity was skipped, otherwise other-neutral directionality with the position
         *         restored.
         */
        private byte skipEntityBackward() {
            // charIndex already points at the ';', so restoring it later leaves only the ';'
            // consumed.
            final int semiPos = charIndex;
            while (charIndex > 0) {
                lastChar = text.charAt(--charIndex);
                if (lastChar == '&') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                } else if (lastChar == ';') {
                    // A second ';' before any '&' means the first ';' does not close an entity.
                    break;
                }
            }
            // No entity was found, so only the ';' counts as consumed and it is reported as a
            // neutral.
            charIndex = semiPos;
            lastChar = ';';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * Scans backward from a '>' for the opening '<' of a tag, skipping quoted attribute values.
         *
         * @return Whitespace directionality if the tag was skipped, otherwise other-neutral directionality with the position
         *         restored.
         */
        private byte skipTagBackward() {
            // charIndex already points at the '>', so restoring it later leaves only the '>'
            // consumed.
            final int openAnglePos = charIndex;
            while (charIndex > 0) {
                lastChar = text.charAt(--charIndex);
                if (lastChar == '<') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                } else if (lastChar == '>') {
                    break;
                } else if (lastChar == '"' || lastChar == '\'') {
                    final char quoteChar = lastChar;
                    // Inside a quoted attribute value, just find its beginning.
                    do {
                        // An unterminated quote reaches the start of the text. The outer loop then
                        // also ends and the position is restored.
                        if (charIndex <= 0) {
                            break;
                        }
                        lastChar = text.charAt(--charIndex);
                    } while (lastChar != quoteChar);
                }
            }
            // Not a valid tag: treat the '>' as a regular character.
            charIndex = openAnglePos;
            lastChar = '>';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * Scans forward from a '<' for the closing '>' of a tag, skipping quoted attribute values.
         *
         * @return Whitespace directionality if the tag was skipped, otherwise other-neutral directionality with the position
         *         restored.
         */
        private byte skipTagForward() {
            // This is the index just after the '<', so restoring it leaves only the '<' consumed.
            final int closeAnglePos = charIndex;
            while (charIndex < length) {
                lastChar = text.charAt(charIndex++);
                if (lastChar == '>') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                } else if (lastChar == '\"' || lastChar == '\'') {
                    final char quoteChar = lastChar;
                    // Inside a quoted attribute value, just find its termination.
                    do {
                        // An unterminated quote runs to the end of the text. The outer loop then
                        // ends and the position is restored.
                        if (charIndex >= length) {
                            break;
                        }
                        lastChar = text.charAt(charIndex++);
                    } while (lastChar != quoteChar);
                }
            }
            // Not a valid tag: treat the '<' as a regular character.
            charIndex = closeAnglePos;
            lastChar = '<';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * Advance past an HTML entity forwards (i.e. starting at the '&' and stopping at the ';'.).
         *
         * @return Whitespace directionality.
         */
        private byte skipEntityForward() {
            // If no ';' follows, this consumes the rest of the text and still reports whitespace.
            // Unlike the backward scan, it never restores the position.
            while (charIndex < length && (lastChar = text.charAt(charIndex++)) != ';') {
            }
            return Character.DIRECTIONALITY_WHITESPACE;
        }

        /**
         * Returns the directionality of the next Unicode codepoint and advances the character offset past it.
         */
        byte nextDirectionality() {
            // Precondition: charIndex < length.
            lastChar = text.charAt(charIndex);
            if (Character.isHighSurrogate(lastChar)) {
                final int codePoint = Character.codePointAt(text, charIndex);
                charIndex += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            charIndex++;
            byte result = getDirectionality(lastChar);
            if (isHtml) {
                // Handle HTML markup beginning at the current character (e.g. &lt;, <)
                if (lastChar == '<') {
                    result = skipTagForward();
                } else if (lastChar == '&') {
                    result = skipEntityForward();
                }
            }
            return result;
        }

        /**
         * Determines the entry directionality of the text.
         *
         * @return -1 for LTR, 1 for RTL, 0 if unknown
         */
        int estimateEntryDirection() {
            // At level 0, the first strong char decides the result. Content inside embeddings is
            // resolved by finding the embedding that encloses it.
            charIndex = 0;
            int firstNonEmptyEmbeddingLevel = 0;
            // Direction of the last opened embedding: -1 LTR, 1 RTL, 0 unknown
            int embeddingLevelDir = 0;
            int embeddingLevel = 0;

            // Neutral content at level 0 leaves firstNonEmptyEmbeddingLevel at 0, so the scan goes
            // on. Only content inside an embedding, or below level 0, ends the loop early.
            while (charIndex < length && firstNonEmptyEmbeddingLevel == 0) {
                switch (nextDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                        break;
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        ++embeddingLevel;
                        embeddingLevelDir = -1;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        ++embeddingLevel;
                        embeddingLevelDir = 1;
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        // An unmatched PDF drives the level below zero; content found there also
                        // ends the scan.
                        --embeddingLevel;
                        // After a PDF, the direction of the enclosing embedding is no longer known
                        // here, so the backward walk below has to find it.
                        embeddingLevelDir = 0;
                        break;
                    default:
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                }
            }
            // Empty text, or text with only neutrals and formatting chars, ends up here.
            if (firstNonEmptyEmbeddingLevel == 0) {
                // No content found outside of embeddings.
                return 0;
            }
            // The last format char before the content opened its embedding. For example, RLE
            // followed by 'a' returns 1.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }

            // Walk back to find the embedding that encloses the first content.
            while (charIndex > 0) {
                switch (previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        --embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        --embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        ++embeddingLevel;
                        break;
                    default:
                        break;
                }
            }
            return 0;
        }

        /**
         * Determines the exit directionality of the text.
         *
         * @return -1 for LTR, 1 for RTL, 0 if unknown
         */
        int estimateExitDirection() {

            // Position at the end and set an initial state.
            charIndex = length;
            // Scans from the end. A strong char at level 0 decides the result. Otherwise the
            // embedding enclosing the content nearest the end decides it.
            int embeddingLevel = 0;
            int lastNonEmptyEmbeddingLevel = 0;
            while (charIndex > 0) {
                switch (previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            // Only the first content found from the end is recorded; content
                            // further left does not overwrite it.
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                        break;
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        // With nothing found yet and the level at 0, a trailing unmatched opening
                        // returns its own direction. An empty pair such as RLE PDF at the end is
                        // stepped over.
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        --embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        --embeddingLevel;
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        ++embeddingLevel;
                        break;
                    default:
                        // Neutral content at level 0 leaves the value at 0, so trailing neutrals
                        // are passed over.
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                }
            }
            return 0;
        }
    }

    /**
     * Builder class for creating new {@code StringResolver} instances. By default, the context directionality follows the default
     * locale, stereo reset is turned on and the default heuristic is used. Call {@code build} to create a new {@code StringResolver}
     * instance.
     */
    public static final class Builder {
        private boolean isRtlContext;
        private int flags;
        private TextDirectionHeuristicCompat heuristic;

        /**
         * Default constructor. Determines if the locale is RTL from the current locale.
         */
        public Builder() {
            // The default locale is read once, when the builder is created.
            initialize(StringResolver.isRtlLocale(Locale.getDefault()));
        }

        /**
         * Returns the shared default {@code StringResolver} instance for a particular directionality.
         *
         * @param IsRtlContext
         *            Whether the directionality of the context is RTL.
         * @return A default {@code StringResolver} instance.
         */
        private static StringResolver defaultInstance(final boolean IsRtlContext) {
            // Returns a shared instance; no new object is made.
            return IsRtlContext ? StringResolver.rtlFormatter : StringResolver.ltrFormatter;
        }

        /**
         * Initialize the builder with (isRtlContext, stereo reset flag, default heuristic).
         */
        private void initialize(final boolean IsRtlContext) {
            isRtlContext = IsRtlContext;
            heuristic = StringResolver.defaultHeuristic;
            // Bit 2 is the stereo reset flag tested by isStereoReset.
            flags = 2;
        }

        /**
         * Creates a new {@code StringResolver} instance based on the current builder settings.
         *
         * @return A {@code StringResolver} instance.
         */
        public StringResolver build() {
            // The builder has no setters, so this always returns one of the two shared instances.
            if (flags == 2 && heuristic == StringResolver.defaultHeuristic) {
                return defaultInstance(isRtlContext);
            }
            return new StringResolver(isRtlContext, flags, heuristic);
        }
    }
    /**
     * The default heuristic used by {@link #wrapText(CharSequence)} and {@link #wrapString(String)}.
     */
    static final TextDirectionHeuristicCompat defaultHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;

    private final boolean isRtlContext;
    private final int flags;
    private final TextDirectionHeuristicCompat heuristic;

    // Left-to-right mark
    private static final String lrmString = Character.toString('\u200e');

    // Right-to-left mark
    private static final String rlmString = Character.toString('\u200f');

    /**
     * {@link StringResolver} instances with a left-to-right context.
     */
    static final StringResolver ltrFormatter = new StringResolver(false, 2, StringResolver.defaultHeuristic);

    /**
     * {@link StringResolver} instances with a right-to-left context.
     */
    static final StringResolver rtlFormatter = new StringResolver(true, 2, StringResolver.defaultHeuristic);

    /**
     * Constructor.
     *
     * @param isRtlContext
     *            Whether the context in which the StringResolver is being used is RTL
     * @param flags
     *            The flags to initialize the formatter with
     * @param heuristic
     *            The default heuristic to apply
     */
    StringResolver(final boolean isRtlContext, final int flags, final TextDirectionHeuristicCompat heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    private static int getEntryDirection(final CharSequence str) {
        // Markup is never skipped here, because isHtml is always false.
        return new DirectionalityEstimator(str, false).estimateEntryDirection();
    }

    private static int getExitDirection(final CharSequence str) {
        return new DirectionalityEstimator(str, false).estimateExitDirection();
    }

    /**
     * Factory for creating an instance of {@code StringResolver} for the default locale and flags.
     *
     * @return A {@code StringResolver} instance.
     */
    public static StringResolver getInstance() {
        return new StringResolver.Builder().build();
    }

    /**
     * Helper method to determine if the specified {@code locale} corresponds to an RTL language.
     *
     * @param locale
     *            A locale.
     * @return Whether the {@code locale} corresponds to an RTL language.
     */
    static boolean isRtlLocale(final Locale locale) {
        // True only when the locale's layout direction is View.LAYOUT_DIRECTION_RTL.
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns the Unicode bidi mark needed after the text to restore this formatter's context direction, or the empty string if
     * none is needed.
     *
     * @return An empty string, LRM, or RLM as described above.
     */
    private String markAfter(final CharSequence str, final TextDirectionHeuristicCompat heuristic) {
        // Callers pass the fixed RTL or LTR heuristic, so isRtl is the caller's choice rather than
        // a fresh estimate. In an LTR context, RTL text, or text that ends in RTL, gets an LRM so
        // that following text stays LTR.
        final boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!isRtlContext && (isRtl || getExitDirection(str) == 1)) {
            // Returns a string consisted of LRM.
            return lrmString;
        }
        // This mirrors the LTR case. For example, LTR text in an RTL context gets an RLM.
        if (isRtlContext && (!isRtl || getExitDirection(str) == -1)) {
            // Returns a string consisted of RLM.
            return rlmString;
        }
        return "";
    }

    /**
     * Returns the Unicode bidi mark needed before the text to keep this formatter's context direction, or the empty string if
     * none is needed.
     *
     * @return An empty string, LRM, or RLM as described above.
     */
    private String markBefore(final CharSequence str, final TextDirectionHeuristicCompat heuristic) {
        // This works like markAfter, but uses the entry direction, so it protects the text that
        // comes before.
        final boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!isRtlContext && (isRtl || getEntryDirection(str) == 1)) {
            // Returns a string consisted of LRM.
            return lrmString;
        }
        if (isRtlContext && (!isRtl || getEntryDirection(str) == -1)) {
            // Returns a string consisted of RLM.
            return rlmString;
        }
        return "";
    }

    /**
     * Returns {@code true} if the stereo reset flag is set, false otherwise.
     */
    public boolean isStereoReset() {
        // Flag bit 2; any other bits are ignored.
        return ((flags & 2) != 0);
    }

    /**
     * Wraps a text of arbitrary directionality with the embedding and marks needed for this formatter's context, using the
     * default heuristic.
     *
     * @param str
     *            The string to be formatted.
     * @return Input string after applying the required formatting.
     */
    public CharSequence wrapText(final CharSequence str) {
        // isHtml is true here, so directionality marks are added.
        return wrapCharSequence(str, heuristic, true);
    }

    /**
     * Wraps a text of arbitrary directionality with the embedding and marks needed for this formatter's context.
     *
     * @param str
     *            The text to be formatted
     * @param contextDirHeuristic
     *            The algorithm to be used to estimate the string directionality
     * @param isHtml
     *            Whether directionality marks are added around the text
     * @return The string after applying the required changes.
     */
    public CharSequence wrapCharSequence(final CharSequence str, final TextDirectionHeuristicCompat contextDirHeuristic, final boolean isHtml) {
        if (str == null) {
            return null;
        }
        // This estimate decides both whether an embedding is added and which fixed heuristic the
        // mark helpers receive.
        final boolean isRtl = contextDirHeuristic.isRtl(str, 0, str.length());
        final SpannableStringBuilder result = new SpannableStringBuilder();

        // The leading mark needs both stereo reset and isHtml. The trailing mark below depends
        // only on isHtml.
        if (isStereoReset() && isHtml) {
            result.append(markBefore(str, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        // Text is embedded only when its direction differs from the context. For example, RTL text
        // in an LTR context becomes RLE, the text, PDF.
        if (isRtl != isRtlContext) {
            // Right-to-left or left-to-right embedding, closed by pop directional formatting
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        if (isHtml) {
            result.append(markAfter(str, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        return result;
    }

    /**
     * Wraps a string of arbitrary directionality with the embedding and marks needed for this formatter's context, using the
     * default heuristic.
     *
     * @param str
     *            The string to be formatted.
     * @return Input string after applying required changes.
     */
    public String wrapString(final String str) {
        return wrapStringWith(str, heuristic, true);
    }

    /**
     * Wraps a string of arbitrary directionality with the embedding and marks needed for this formatter's context.
     *
     * @param str
     *            The text to be formatted
     * @param contextDirHeuristic
     *            The algorithm to be used to estimate the string directionality
     * @param isHtml
     *            Whether directionality marks are added around the text
     * @return The string after applying the required changes.
     */
    public String wrapStringWith(final String str, final TextDirectionHeuristicCompat contextDirHeuristic, final boolean isHtml) {
        if (str == null) {
            return null;
        }
        // Converting to a String drops any spans that the SpannableStringBuilder held.
        return (wrapCharSequence(str, contextDirHeuristic, isHtml)).toString();
    }
}
