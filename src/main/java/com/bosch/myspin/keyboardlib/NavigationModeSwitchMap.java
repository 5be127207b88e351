/*
 * Gives each DisplayOptions.NavigationKind ordinal a switch case index: NavigateToPlaceMarkOnly
 * gets 1, NavigateToPositionOnly gets 2, and any other kind keeps the array default of 0.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Maps the values of {@link DisplayOptions.NavigationKind} to switch case indices.
 */
public final class NavigationModeSwitchMap {

    /**
     * Sized by the enum's value count, so every ordinal is in range.
     */
    public static final int[] $SwitchMap$com$bosch$myspin$keyboardlib$DisplayOptions$NavigationKind =
            new int[DisplayOptions.NavigationKind.values().length];

    static {
        $SwitchMap$com$bosch$myspin$keyboardlib$DisplayOptions$NavigationKind[
                DisplayOptions.NavigationKind.NavigateToPlaceMarkOnly.ordinal()] = 1;
        $SwitchMap$com$bosch$myspin$keyboardlib$DisplayOptions$NavigationKind[
                DisplayOptions.NavigationKind.NavigateToPositionOnly.ordinal()] = 2;
    }
}
