package com.bosch.softtec.components.core.conversion;

/**
 * Units of length; each constant converts its values into meters.
 */
public enum LengthUnit {
    METERS {
        @Override
        public double toMeters(double d) {
            return d;
        }
    },
    KILOMETERS {
        @Override
        public double toMeters(double d) {
            return d * 1000.0;
        }
    },
    FEET {
        @Override
        public double toMeters(double d) {
            return d * 0.3048;
        }
    },
    MILES {
        @Override
        public double toMeters(double d) {
            return d * 1609.344;
        }
    };

    public abstract double toMeters(double d);
}
