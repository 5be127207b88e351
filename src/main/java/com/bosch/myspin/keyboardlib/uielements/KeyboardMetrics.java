package com.bosch.myspin.keyboardlib.uielements;

/**
 * Utility class providing methods to calculate dimensions needed for keyboard elements.
 */
final class KeyboardMetrics {
  
    /**
     * @param screenType       screen type
     * @param choosenMetric    metric id to be used for the calculation
     * @return the only metric value for the desired screen
     */
    static float getMetricValue(int screenType, int choosenMetric) {
        float metricValue;
        // metric ids: 1 = medium, 2 = small, 3 = large
        switch (choosenMetric) {
        case 1:
            metricValue = getMediumDimension(screenType);
            break;
        case 2:
            metricValue = getSmallDimension(screenType);
            break;
        case 3:
            metricValue = getLargeDimension(screenType);
            break;

        default:
            throw new IllegalArgumentException("metric id = " + choosenMetric
                                               + " is unknown");
        }
        return metricValue;
    }

    /**
     * @param state    state for which to determine the suitable scale factor
     * @return scale factor
     */
    static float getScaleFactor(final int state) {
        // 1.2 is the scale for every state below 5 and for any state not listed below. States 6
        // and above all use 1.0.
        float scale = 1.2f;
        if (state == 5) {
            scale = 0.6f;
        } else if (state == 6) {
            scale = 1.0f;
        } else if (state >= 7) {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * @param  ID     the ID of the desired screen
     * @return metric for small size
     */
    private static float getSmallDimension(int ID) {

        // IDs 5 and 6 use 2, and every other ID, including 7 and above, uses 3.
        float smallMetric = 3;
        if (ID == 5) {
            smallMetric = 2;
        } else if (ID == 6) {
            smallMetric = 2;
        }
        return smallMetric;
    }

    /**
     * @param  ID     the ID of the desired screen
     * @return metric for medium size
     */
    private static float getMediumDimension(int ID) {

        // Below 5 the value is 7. It is 4 for ID 5, 5 for ID 6, and 6 for ID 7 and above.
        float mediumMetric = 7;
        if (ID == 5) {
            mediumMetric = 4;
        } else if (ID == 6) {
            mediumMetric = 5;
        } else if (ID >= 7) {
            mediumMetric = 6;
        }
        return mediumMetric;
    }

    /**
     * @param  ID     the ID of the desired screen
     * @return metric for large size
     */
    private static float getLargeDimension(int ID) {
        
        // Below 5 the value is 38. It is 18 for ID 5, and 30 for ID 6 and above.
        float largeMetric = 38;
        if (ID == 5) {
            largeMetric = 18;
        } else if (ID == 6) {
            largeMetric = 30;
        } else if (ID >= 7) {
            largeMetric = 30;
        }
        return largeMetric;
    }
}
