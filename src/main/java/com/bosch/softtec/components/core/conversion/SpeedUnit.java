package com.bosch.softtec.components.core.conversion;

/**
 * Units of speed; each constant converts its values into the base unit, meters per second.
 */
public enum SpeedUnit {
    METERS_PER_SECOND {
        @Override
        public double toBaseUnit(double d) {
            return d;
        }
    },
    KILOMETERS_PER_HOUR {
        @Override
        public double toBaseUnit(double d) {
            return d / 3.6;
        }
    },
    MILES_PER_HOUR {
        @Override
        public double toBaseUnit(double d) {
            return d * 0.44704;
        }
    };

    public abstract double toBaseUnit(double d);
}
