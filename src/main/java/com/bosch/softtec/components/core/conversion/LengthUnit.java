/*
 * Converts a length in one of four units to meters, with each constant applying its own factor:
 * MILES.toMeters(2) gives 3218.688 and FEET.toMeters(10) gives 3.048.
 */
package com.bosch.softtec.components.core.conversion;

/**
 * Units of length; each constant converts its values into meters.
 */
public enum LengthUnit {
    METERS {
        @Override
        public double toMeters(double value) {
            return value;
        }
    },
    KILOMETERS {
        @Override
        public double toMeters(double value) {
            return value * 1000.0;
        }
    },
    FEET {
        @Override
        public double toMeters(double value) {
            return value * 0.3048;
        }
    },
    MILES {
        @Override
        public double toMeters(double value) {
            return value * 1609.344;
        }
    };

    /**
     * Every constant must override this, so a new unit cannot be added without its factor.
     */
    public abstract double toMeters(double value);
}
