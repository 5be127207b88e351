package com.bosch.myspin.keyboardlib;

/**
 * Counts the route requests needed for a number of way points when each request may hold
 * wayPointsPerRequest of them, plus one way point that joins it to the next request.
 */
public final class SegmentCounter {

    public final int countSegments(int wayPointCount, int wayPointsPerRequest) {
        return (wayPointCount + wayPointsPerRequest + 1) / (wayPointsPerRequest + 1);
    }
}
