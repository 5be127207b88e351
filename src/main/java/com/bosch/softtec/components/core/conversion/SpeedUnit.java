/*
 * Converts a speed to meters per second, with each constant applying its own factor: 36 km/h
 * divided by 3.6 gives 10, and 10 mph gives 4.4704.
 */
package com.bosch.softtec.components.core.conversion;

/**
 * Units of speed; each constant converts its values into the base unit, meters per second.
 */
public enum SpeedUnit {
    METERS_PER_SECOND {
        @Override
        public double toBaseUnit(double value) {
            return value;
        }
    },
    KILOMETERS_PER_HOUR {
        @Override
        public double toBaseUnit(double value) {
            return value / 3.6;
        }
    },
    MILES_PER_HOUR {
        @Override
        public double toBaseUnit(double value) {
            return value * 0.44704;
        }
    };

    public abstract double toBaseUnit(double value);
}
