/*
 * Parses a comma-separated list of version patterns and tests whether a version string falls under
 * any of them. Each entry is a single version of up to three numeric parts or one uppercase
 * letter, matched as a prefix, or a range a..b where either end may be *, with the lower bound
 * inclusive and the upper exclusive. Numeric parts are zero-padded to three digits, so plain
 * string comparison orders versions numerically.
 */
package com.bosch.myspin.keyboardlib;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OsVersionRange {

    private List<BlacklistEntry> entries = new ArrayList<>();

    public OsVersionRange(String patterns) throws ParseException {
        // Each item is trimmed before parsing, and one malformed item throws ParseException and
        // aborts construction; an empty input string yields one empty item, which throws.
        for (String pattern : patterns.split(",")) {
            entries.add(new BlacklistEntry(pattern.trim()));
        }
    }

    /**
     * Returns true at the first entry that matches and false when none do.
     */
    public boolean matches(String version) {
        for (BlacklistEntry e : entries) {
            if (e.matches(version)) {
                return true;
            }
        }
        return false;
    }

    static private class BlacklistEntry {

        private static final Pattern SINGLE_PATTERN = Pattern.compile("^\\d+(?:\\.\\d+(?:\\.\\d+)?)?$|^[A-Z]$");
        private static final Pattern RANGE_PATTERN = Pattern.compile(
            "^((?:\\d+(?:\\.\\d+(?:\\.\\d+)?)?)|\\*)\\.\\.((?:\\d+(?:\\.\\d+(?:\\.\\d+)?)?)|\\*)$");

        private String lower;
        private String upper;

        private BlacklistEntry(String pattern) throws ParseException {
            Matcher matcherSingle = SINGLE_PATTERN.matcher(pattern);
            Matcher matcherRange = RANGE_PATTERN.matcher(pattern);

            if (matcherSingle.matches()) {
                this.upper = this.lower = normalize(pattern);
            } else if (matcherRange.matches()) {
                this.lower = normalize(matcherRange.group(1));
                this.upper = normalize(matcherRange.group(2));
            }

            // Bounds stay null when neither pattern matched; a range whose ends normalize equal,
            // such as 1.0..1.0, is also rejected, because matches() would treat it as a single
            // version.
            if (this.lower == null || this.upper == null
                || matcherRange.matches() && this.lower.equals(this.upper)) {
                throw new ParseException("Blacklist element has wrong format: " + pattern, 0);
            }
        }

        private boolean matches(String value) {
            value = normalize(value);
            if (this.lower.equals(this.upper)) {
                return value.startsWith(this.lower); // key is a single version, matched as prefix
            } else if (this.lower.equals("*")) {
                return value.compareTo(this.upper) < 0; // key is interval with unbounded lower limit
            } else if (this.upper.equals("*")) {
                return value.compareTo(this.lower) >= 0; // key is interval with unbounded upper limit
            }
            // key is interval with well bounded lower and upper limits
            return (value.compareTo(this.lower) >= 0 && value.compareTo(this.upper) < 0);
        }

        private String normalize(String value) {
            // Example: 4.4 becomes 004.004, so 10.0 (010.000) compares above 9.1 (009.001); a
            // letter or * is returned unchanged.
            if (TextUtils.isDigitsOnly(value.replaceAll("\\.", ""))) {
                String[] parts = value.split("\\.");
                for (int i = 0; i < parts.length; i++) {
                    // A fixed locale keeps the formatted digits ASCII whatever the default locale
                    // is.
                    parts[i] = String.format(Locale.GERMAN, "%03d", Integer.parseInt(parts[i]));
                }
                return TextUtils.join(".", parts);
            }
            return value;
        }
    }
}
