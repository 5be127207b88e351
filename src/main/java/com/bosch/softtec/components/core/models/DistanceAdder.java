package com.bosch.softtec.components.core.models;

import com.bosch.myspin.keyboardlib.BinaryFunction;
import com.bosch.myspin.keyboardlib.Lambda;

/**
 * This is a two-argument function that adds unboxed doubles; a null argument throws on unboxing.
 */
final class DistanceAdder extends Lambda implements BinaryFunction<Double, Double, Double> {
    public static final DistanceAdder ADD = new DistanceAdder();

    DistanceAdder() {
        // The 2 passed to the superclass constructor matches the two parameters of invoke.
        super(2);
    }

    @Override
    public Double invoke(Double first, Double second) {
        return first.doubleValue() + second.doubleValue();
    }
}
