/*
 * A plain holder for the fields of a parsed RMC sentence, with getters and setters. Its static
 * helpers turn NMEA coordinate text into signed decimal degrees. Latitude and longitude use the
 * same conversion and differ only in the number of degree digits and in the hemisphere letter that
 * makes the result negative.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The fields of an NMEA RMC record (recommended minimum position data), as {@link NmeaParser} reads them.
 */
public class RmcRecord {

    private String time;
    private String status;
    private double latitude;
    private String latitudeHemisphere;
    private double longitude;
    private String longitudeHemisphere;
    private double speed;
    private double course;
    private String date;
    private double magneticVariation;
    private String magneticVariationDirection;

    /**
     * @param value      latitude as ddmm.mmmm
     * @param hemisphere N or S
     * @return the latitude in degrees, negative in the south
     */
    public static double parseLatitude(String value, String hemisphere) {
        // A null or unknown hemisphere counts as north, because equalsIgnoreCase returns false for
        // it. For example, "4807.038" with "N" gives 48 + 7.038 / 60 = 48.1173, and with "S" it
        // gives -48.1173.
        return toDegrees(value, 2, "S".equalsIgnoreCase(hemisphere));
    }

    /**
     * @param value      longitude as dddmm.mmmm
     * @param hemisphere E or W
     * @return the longitude in degrees, negative in the west
     */
    public static double parseLongitude(String value, String hemisphere) {
        // Example: "01131.000" with "W" gives -(11 + 31.000 / 60) = -11.51667. Three digits are
        // needed because longitude runs up to 180 degrees.
        return toDegrees(value, 3, "W".equalsIgnoreCase(hemisphere));
    }

    private static double toDegrees(String value, int degreeDigits, boolean negative) {
        // The first degreeDigits characters are whole degrees and the rest are minutes, divided by
        // 60. A value shorter than degreeDigits makes substring throw, and non-numeric text makes
        // the parse throw NumberFormatException.
        double degrees = Integer.parseInt(value.substring(0, degreeDigits))
                + Double.parseDouble(value.substring(degreeDigits)) / 60.0;
        return negative ? -degrees : degrees;
    }

    /** @return UTC time of the fix as hhmmss.ss */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLatitudeHemisphere() {
        return latitudeHemisphere;
    }

    public void setLatitudeHemisphere(String latitudeHemisphere) {
        this.latitudeHemisphere = latitudeHemisphere;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLongitudeHemisphere() {
        return longitudeHemisphere;
    }

    public void setLongitudeHemisphere(String longitudeHemisphere) {
        this.longitudeHemisphere = longitudeHemisphere;
    }

    /** @return speed over ground in knots */
    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /** @return course over ground in degrees */
    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    /** @return date of the fix as ddmmyy */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMagneticVariation(double magneticVariation) {
        this.magneticVariation = magneticVariation;
    }

    public void setMagneticVariationDirection(String magneticVariationDirection) {
        this.magneticVariationDirection = magneticVariationDirection;
    }
}
