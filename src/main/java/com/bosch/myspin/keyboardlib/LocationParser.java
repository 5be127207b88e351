/*
 * Turns an NMEA RMC sentence from the head unit into an Android Location: NmeaParser splits the
 * fields, and this class converts speed and time.
 */
package com.bosch.myspin.keyboardlib;

import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the vehicle position that the head unit sends as NMEA RMC record.
 */
public final class LocationParser {

    /** Metres per second in one knot. */
    private static final double KNOT = 0.514444;

    private LocationParser() {
    }

    /**
     * @param nmea an NMEA RMC record
     * @return the location with latitude, longitude, speed in m/s, bearing and the UTC time of the fix
     * @throws ParseException if the record is not a valid RMC record
     */
    public static Location parse(String nmea) throws ParseException {
        RmcRecord rmc = NmeaParser.getInstance().parse(nmea);
        Location location = new Location("vehicle");
        location.setLatitude(rmc.getLatitude());
        location.setLongitude(rmc.getLongitude());
        // RMC gives speed in knots, so 10 knots becomes 5.14444 m/s.
        location.setSpeed((float) (rmc.getSpeed() * KNOT));
        location.setBearing((float) rmc.getCourse());
        // The fix time is set only when a date is present and the time has at least six
        // characters; otherwise the Location keeps its default time.
        if (!rmc.getDate().isEmpty() && rmc.getTime().length() >= 6) {
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyHHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The ddMMyy date is joined with the hhmmss part of the time, and fractional seconds
            // are dropped: time "123519.00" uses "123519". It is parsed as UTC, and a malformed
            // value throws ParseException.
            location.setTime(format.parse(rmc.getDate() + rmc.getTime().substring(0, 6)).getTime());
        }
        return location;
    }
}
