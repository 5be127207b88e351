/*
 * Chooses a single display option for a request by trying the factory's destination parser first
 * and its position parser second. It stops at the first non-null result. The factory decides what
 * can be parsed, and this class only fixes the priority between the two and the fallback.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Map;

/**
 * Turns the extras of an app start request from the head unit into display options: a
 * destination to navigate to, else a position, else plain display.
 */
public class NavigationRequestParser {

    public interface Factory {
        NavigateToPlaceMarkRequest parseDestination(Map<String, String> destinationOptions);

        NavigateToPositionAction parsePosition(Map<String, String> positionOptions);
    }

    private final Factory factory;

    public NavigationRequestParser(Factory factory) {
        this.factory = factory;
    }

    public DisplayOptions createOptions(Map<String, String> options) {
        DisplayOptions destination = factory.parseDestination(options);
        if (destination != null) {
            return destination;
        }
        DisplayOptions position = factory.parsePosition(options);
        if (position != null) {
            return position;
        }
        // This is reached when both parsers return null, for example on an empty map, so
        // createOptions never returns null.
        return new DisplayOptions(DisplayOptions.NavigationKind.None);
    }
}
