package com.bosch.myspin.keyboardlib;

/**
 * Maps the values of {@link NavigationRequest.NavigationMode} to switch case indices.
 */
public final class NavigationModeSwitchMap {

    /**
     * Indexed by ordinal, which is resolved at class load, so reordering the enum keeps the
     * mapping. Modes not set below stay 0.
     */
    public static final int[] $SwitchMap$com$bosch$myspin$keyboardlib$NavigationRequest$NavigationMode =
            new int[NavigationRequest.NavigationMode.values().length];

    static {
        $SwitchMap$com$bosch$myspin$keyboardlib$NavigationRequest$NavigationMode[
                NavigationRequest.NavigationMode.NavigateToPlaceMarkOnly.ordinal()] = 1;
        $SwitchMap$com$bosch$myspin$keyboardlib$NavigationRequest$NavigationMode[
                NavigationRequest.NavigationMode.NavigateToPositionOnly.ordinal()] = 2;
    }
}
