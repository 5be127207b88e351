/*
 * Decides whether a span of text should be laid out right to left. Each public heuristic pairs an
 * optional DirectionAlgorithm, which scans characters and answers 0 for RTL, 1 for LTR or 2 for
 * unknown, with a fallback boolean used when there is no algorithm or the answer is 2.
 * toDirectionCode and toDirectionCodeStrong map Character.getDirectionality values to those codes.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextUtilsCompat;

import java.nio.CharBuffer;
import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * No algorithm, so after the argument check it always answers false; RTL below always answers
     * true.
     */
    public static final TextDirectionHeuristicCompat LTR = new FixedHeuristic(null, false);
    /**
     * Uses the first strong character found and falls back to false, not to the locale, when the
     * text has none.
     */
    public static final TextDirectionHeuristicCompat LOCALE = new FixedHeuristic(FirstStrongSkipAlgorithm.INSTANCE, false);
    public static final TextDirectionHeuristicCompat RTL = new FixedHeuristic(null, true);

    private static class FirstStrongAlgorithm implements DirectionAlgorithm {
        static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm(true);
        private final boolean isRtl;

        private FirstStrongAlgorithm(boolean isRtl) {
            this.isRtl = isRtl;
        }

        /**
         * With isRtl true, the only instance here, any strong RTL character returns 0 at once.
         * Strong LTR characters only set the flag, so the loop keeps looking. Example: two Latin
         * letters followed by a Hebrew letter return 0, the same letters alone return 1, and
         * digits or spaces alone return 2.
         */
        public int checkDirection(CharSequence text, int start, int count) {
            boolean haveUnlookedFor = false;
            int charIndex = start;
            int e = start + count;
            while (charIndex < e) {
                switch (TextDirectionHeuristics.toDirectionCode(Character.getDirectionality(text.charAt(charIndex)))) {
                    case 0:
                        if (!this.isRtl) {
                            break;
                        }
                        return 0;
                    case 1:
                        if (this.isRtl) {
                            break;
                        }
                        return 1;
                    default:
                        // characters without a strong direction are skipped
                        charIndex++;
                        continue;
                }
                haveUnlookedFor = true;
                charIndex++;
            }
            if (haveUnlookedFor) {
                return this.isRtl ? 1 : 0;
            } else {
                return 2;
            }
        }
    }

    private static class FirstStrongSkipAlgorithm implements DirectionAlgorithm {
        static final FirstStrongSkipAlgorithm INSTANCE = new FirstStrongSkipAlgorithm();

        private FirstStrongSkipAlgorithm() {
        }

        public int checkDirection(CharSequence cs, int start, int count) {
            int result = 2;
            int charIndex = start;
            int e = start + count;
            // Stops at the first character whose code is not 2. Example: two spaces and then "a"
            // return 1, because spaces map to 2 and the letter maps to LTR.
            while (charIndex < e && result == 2) {
                result = TextDirectionHeuristics.toDirectionCodeStrong(Character.getDirectionality(cs.charAt(charIndex)));
                charIndex++;
            }
            return result;
        }
    }

    private interface DirectionAlgorithm {
        int checkDirection(CharSequence text, int start, int count);
    }

    private static class FixedHeuristic extends HeuristicBase {
        private final boolean fixedValue;

        FixedHeuristic(DirectionAlgorithm algorithm, boolean fixedValue) {
            super(algorithm);
            this.fixedValue = fixedValue;
        }

        protected boolean getDefaultValue() {
            return this.fixedValue;
        }
    }

    private static abstract class HeuristicBase implements TextDirectionHeuristicCompat {
        private final DirectionAlgorithm algorithm;

        protected abstract boolean getDefaultValue();

        HeuristicBase(DirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Code 0 means RTL, so it maps to true, and 1 maps to false; any other code defers to the
         * fallback.
         */
        private boolean checkAlgorithm(CharSequence cs, int start, int length) {
            switch (this.algorithm.checkDirection(cs, start, length)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    return getDefaultValue();
            }
        }

        public boolean isRtl(char[] array, int start, int count) {
            return isRtl(CharBuffer.wrap(array), start, count);
        }

        public boolean isRtl(CharSequence cs, int start, int length) {
            // The comparison cs.length() - length < start means start + length runs past the end,
            // written so the sum cannot overflow. Example: length 5, start 3, count 3 gives 2 < 3
            // and throws.
            if (cs == null || start < 0 || length < 0 || cs.length() - length < start) {
                throw new IllegalArgumentException();
            } else if (this.algorithm == null) {
                return getDefaultValue();
            } else {
                return checkAlgorithm(cs, start, length);
            }
        }
    }

    private static class LocaleHeuristic extends HeuristicBase {
        static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        private LocaleHeuristic() {
            super(null);
        }

        protected boolean getDefaultValue() {
            // Right to left exactly when the default locale's layout direction is 1, the RTL
            // value.
            return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        }
    }

    static {
        // Touches each nested singleton so those nested classes are initialised together with this
        // class.
        FirstStrongSkipAlgorithm firstStrongSkipAlgorithm = FirstStrongSkipAlgorithm.INSTANCE;
        FirstStrongAlgorithm firstStrongAlgorithm = FirstStrongAlgorithm.INSTANCE;
        LocaleHeuristic localeHeuristic = LocaleHeuristic.INSTANCE;
    }

    /**
     * Character.DIRECTIONALITY_LEFT_TO_RIGHT (0) maps to LTR code 1, and RIGHT_TO_LEFT and
     * RIGHT_TO_LEFT_ARABIC (1, 2) map to RTL code 0; everything else is 2.
     */
    static int toDirectionCode(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Adds the embedding and override marks: 14 and 15, the LRE and LRO values, count as LTR; 16
     * and 17, the RLE and RLO values, count as RTL.
     */
    static int toDirectionCodeStrong(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            case 14:
            case 15:
                return 1;
            case 16:
            case 17:
                return 0;
            default:
                return 2;
        }
    }
}
