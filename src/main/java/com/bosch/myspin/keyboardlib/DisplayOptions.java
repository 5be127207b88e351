/*
 * Wraps one NavigationKind chosen at construction and never changed afterwards. getOptionsType
 * returns it as given, null included.
 */
package com.bosch.myspin.keyboardlib;

/**
 * How an app started by the head unit is to be shown: plainly, or navigating to a position or a place mark.
 */
public class DisplayOptions {

    public enum NavigationKind {
        None,
        NavigateToPositionOnly,
        NavigateToPlaceMarkOnly
    }

    private final NavigationKind optionsType;

    public DisplayOptions(NavigationKind optionsType) {
        this.optionsType = optionsType;
    }

    public final NavigationKind getOptionsType() {
        return optionsType;
    }
}
