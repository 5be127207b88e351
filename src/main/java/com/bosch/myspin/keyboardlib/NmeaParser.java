package com.bosch.myspin.keyboardlib;

import java.text.ParseException;

/**
 * The main class of the NMEA Parser, used to parse NMEA RMC records.<br/>
 * <br/>
 * To parse a NMEA record, use the method {@link #parse(String)}.<br/>
 *
 */
public final class NmeaParser {
    /**
     * The static instance variable
     */
    private static volatile NmeaParser instance;

    /**
     * You can get a NmeaParser object through the Singleton pattern.
     */
    private NmeaParser() {
    }

    /**
     * The parser keeps no per-call state, so one shared instance serves every caller. It is
     * created on the first call.
     */
    public static NmeaParser getInstance() {
        if (instance == null) {
            instance = new NmeaParser();
        }
        return instance;
    }

    /**
     * The string is validated first with {@link #isValid(String)}.
     * If it is valid, the Parser goes on with the syntax analysis of the NMEA string.<br/>
     * To use the created {@link RmcRecord} Object, you have to call the according get methods.
     *
     * @param nmeaString A valid NMEA RMC record string
     * @return A {@link RmcRecord} Object with the previously parsed data
     * @throws ParseException When the NMEA string is not a valid record
     */
    public RmcRecord parse(final String nmeaString) throws ParseException {
        // A record that passes isValid has at least 12 fields and status "A", so indices 1 to 11
        // below are always in range.
        if (!isValid(nmeaString)) {
            throw new ParseException("failed to parse NMEA: " + nmeaString, -1);
        }

        RmcRecord rmc = new RmcRecord();
        // Text after the first '*' is dropped before splitting. The limit -1 keeps trailing empty
        // fields, so in "...,,,*6A" indices 10 and 11 still exist.
        String[] parts = nmeaString.split("\\*")[0].split(",", -1);

        rmc.setTime(parts[1]);

        rmc.setStatus(parts[2]);

        String tmp = parts[3];
        rmc.setLatitudeHemisphere(parts[4]);

        // Latitude is set only when both the value and the hemisphere are present. Otherwise it
        // stays unset.
        if (!parts[3].equals("") && !parts[4].equals("")) {
            rmc.setLatitude(RmcRecord.parseLatitude(tmp, rmc.getLatitudeHemisphere()));
        }

        tmp = parts[5];
        rmc.setLongitudeHemisphere(parts[6]);

        if (!parts[5].equals("") && !parts[6].equals("")) {
            rmc.setLongitude(RmcRecord.parseLongitude(tmp, rmc.getLongitudeHemisphere()));
        }

        if (!parts[7].equals("")) {
            // A non-numeric speed or course throws NumberFormatException, not ParseException.
            rmc.setSpeed(Double.parseDouble(parts[7]));
        }

        if (!parts[8].equals("")) {
            rmc.setCourse(Double.parseDouble(parts[8]));
        }

        rmc.setDate(parts[9]);

        // Magnetic variation and its direction are set together or not at all.
        if (!parts[10].equals("") && !parts[11].equals("")) {
            rmc.setMagneticVariation(Double.parseDouble(parts[10]));
            rmc.setMagneticVariationDirection(parts[11]);
        }
        return rmc;
    }

    /**
     * Checks if a String can be parsed as a valid NMEA record
     * @param nmeaString The String to check
     * @return true, if it is a valid record
     */
    public boolean isValid(final String nmeaString) {
        boolean ret = false;
        if ((nmeaString != null) && (!nmeaString.isEmpty())) {
            String[] parts = nmeaString.split("\\*")[0].split(",", -1);
            if (parts.length >= 12) {
                // Only active fixes pass; the "A" check ignores case.
                if (parts[2].equalsIgnoreCase("A")) {
                    String[] latitudeParts = parts[3].split("\\.");
                    String[] longitudeParts = parts[5].split("\\.");
                    // The integer part must be exactly ddmm for latitude ("4807.038" gives "4807")
                    // and dddmm for longitude ("01131.000" gives "01131"). An empty coordinate
                    // yields "" and fails.
                    if ((latitudeParts[0].length() == 4) && (longitudeParts[0].length() == 5)) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }
}
