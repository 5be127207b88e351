/*
 * Implements the navigation request parser factory by checking each option map for null and
 * handing it to one DestinationOptionsParser, which builds the place-mark request or the position
 * action.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class DefaultAnalyticsFactory implements NavigationRequestParser.Factory {
    private final DestinationOptionsParser delegate = new DestinationOptionsParser();

    @Override
    public NavigateToPlaceMarkRequest parseDestination(Map<String, String> destinationOptions) {
        Intrinsics.checkNotNullParameter(destinationOptions, "options");
        return delegate.parseDestination(destinationOptions);
    }

    @Override
    public NavigateToPositionAction parsePosition(Map<String, String> positionOptions) {
        Intrinsics.checkNotNullParameter(positionOptions, "options");
        return delegate.parsePosition(positionOptions);
    }
}
