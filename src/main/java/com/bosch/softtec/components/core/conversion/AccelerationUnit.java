/*
 * Converts acceleration values into meters per second squared: the meters constant returns its
 * input unchanged, and the feet constant multiplies by 0.3048, so 10 gives 3.048.
 */
package com.bosch.softtec.components.core.conversion;

public enum AccelerationUnit {
    METERS_PER_SECOND_SQUARED {
        @Override
        public final double toMetersPerSecondSquared(double value) {
            return value;
        }
    },
    FEET_PER_SECOND_SQUARED {
        @Override
        public final double toMetersPerSecondSquared(double value) {
            return value * 0.3048;
        }
    };
    public abstract double toMetersPerSecondSquared(double value);
}
