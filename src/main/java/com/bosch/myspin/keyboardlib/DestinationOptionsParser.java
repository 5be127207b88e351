/*
 * Turns a string-keyed option map into navigation requests. parseDestination copies the address
 * fields into a Bundle, then checks and normalizes that Bundle with a
 * NavigationDestinationValidator before wrapping it. parsePosition parses latitude and longitude
 * text into a Location. Both need a description entry, and both return null rather than throwing
 * when an entry is missing or unusable. One validator is created per parser and reused across
 * calls.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;
import android.os.Bundle;

import java.util.Map;

/**
 * Parser for destination related keyboard options.
 */
public class DestinationOptionsParser {

    /**
     * The destinationValidator to verify the destination.
     */
    private final NavigationDestinationValidator destinationValidator;

    /**
     * Constructor.
     */
    public DestinationOptionsParser() {
        destinationValidator = new NavigationDestinationValidator();
    }

    /**
     * Parses destination parameters from options.
     * @param options with each key, value option
     * @return the parsed destination.
     */
    public NavigateToPlaceMarkRequest parseDestination(final Map<String, String> options) {
        // A null map is rejected with an exception here, unlike missing entries, which lead to a
        // null result.
        Intrinsics.checkNotNull(options, "options");
        String navigationDescription = options.get("OPTION_DESTINATION_DESCRIPTION");
        // The description is required; without it no other entry is read.
        if (navigationDescription == null) {
            return null;
        }
        String country = options.get("OPTION_DESTINATION_COUNTRY");
        String region = options.get("OPTION_DESTINATION_REGION");
        String city = options.get("OPTION_DESTINATION_CITY");
        String postCode = options.get("OPTION_DESTINATION_POSTCODE");
        String street = options.get("OPTION_DESTINATION_STREET");
        String crossStreet = options.get("OPTION_DESTINATION_CROSSSTREET");
        String houseNo = options.get("OPTION_DESTINATION_HOUSENO");

        // Absent fields are still put into the Bundle as null values, so every key is present when
        // the validator looks at it.
        Bundle extras = new Bundle();
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", navigationDescription);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", country);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", region);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", city);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", postCode);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", street);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", crossStreet);
        extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", houseNo);

        // Validation comes before normalization, so a place mark that fails the check is never
        // normalized or returned.
        if (!destinationValidator.isValidPlaceMark(extras)) {
            return null;
        }

        // Runs only after validation passed, and the same extras Bundle is then handed to the
        // request together with the description.
        destinationValidator.normalizePlaceMark(extras);
        return new NavigateToPlaceMarkRequest(navigationDescription, extras);
    }

    /**
     * Parses a position from options with each key, value option.
     * @return the parsed position.
     */
    public NavigateToPositionAction parsePosition(final Map<String, String> options) {
        Intrinsics.checkNotNull(options, "options");
        String locationName = options.get("OPTION_DESTINATION_DESCRIPTION");
        if (locationName == null) {
            return null;
        }
        // The provider name is fixed; only latitude and longitude are set on this Location.
        Location location = new Location("mySPIN");
        // Latitude is read and parsed before longitude is looked up, so a bad latitude gives null
        // even when longitude is also missing.
        try {
            String latitude = options.get("OPTION_POSITION_LATITUDE");
            if (latitude == null) {
                return null;
            }
            location.setLatitude(Double.parseDouble(latitude));
            String longitude = options.get("OPTION_POSITION_LONGITUDE");
            if (longitude == null) {
                return null;
            }
            location.setLongitude(Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" ends up here and gives null instead of a partly
            // filled Location.
            return null;
        }
        return new NavigateToPositionAction(locationName, location);
    }

}
