/*
 * Extends NSDate with its own java.util.Date, built from a binary plist value, from a Date, or
 * from a string. A string is tried first in ISO form and then in a space-separated form with a
 * numeric zone. equals, hashCode, toString and getDate all work from that stored Date.
 */
package com.bosch.myspin.keyboardlib;

import com.dd.plist.BinaryPropertyListParser;
import com.dd.plist.NSDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlistDate extends NSDate {
    /**
     * Both formatters are set to GMT in the static block. The ISO pattern matches Z only as a
     * literal, so it carries no zone of its own.
     */
    private static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final SimpleDateFormat LEGACY_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    private Date date;

    public PlistDate(byte[] value) {
        super(value);
        // Binary dates count seconds since 2001-01-01 00:00:00 GMT
        double secondsSince2001 = BinaryPropertyListParser.parseDouble(value);
        // Seconds become milliseconds, truncated toward zero by the cast, and then the fixed
        // offset moves the count onto the Java epoch. For example, 1.5 gives 1500 plus the offset,
        // and 0 gives exactly the offset.
        this.date = new Date((long)(secondsSince2001 * 1000.0) + 978307200000L);
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable parsing state and both formatters are
     * shared statics. A string the ISO pattern rejects gets a second try with the legacy pattern,
     * whose ParseException then reaches the caller.
     */
    private static synchronized Date parseDate(String string) throws ParseException {
        try {
            return ISO_FORMAT.parse(string);
        } catch (ParseException e) {
            return LEGACY_FORMAT.parse(string);
        }
    }

    public PlistDate(Date date) {
        super(date);
        if (date == null) {
            throw new IllegalArgumentException("Date cannot be null");
        } else {
            this.date = date;
        }
    }

    public boolean equals(Object other) {
        // Equal only to an object whose class is exactly PlistDate and whose stored Date is equal,
        // so a subclass instance never matches.
        return other.getClass().equals(PlistDate.class) && this.date.equals(((PlistDate)other).getDate());
    }

    public int hashCode() {
        return this.date.hashCode();
    }

    public Date getDate() {
        return this.date;
    }

    public String toString() {
        return this.date.toString();
    }

    public PlistDate(String date) throws ParseException {
        super(date);
        // If neither pattern matches, the ParseException propagates and no object is created.
        this.date = parseDate(date);
    }

    static {
        ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        LEGACY_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
}
