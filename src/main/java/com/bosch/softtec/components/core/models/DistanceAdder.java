/*
 * Function object that adds two boxed doubles; Distance.combine uses its single shared ADD
 * instance for plus, and unboxing throws if either argument is null.
 */
package com.bosch.softtec.components.core.models;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class DistanceAdder extends Lambda<Double> implements Function2<Double, Double, Double> {
    public static final DistanceAdder ADD = new DistanceAdder();

    DistanceAdder() {
        super(2);
    }

    @Override
    public Double invoke(Double first, Double second) {
        return first.doubleValue() + second.doubleValue();
    }
}
