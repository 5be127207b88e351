/*
 * Function object that adds two boxed longs; Duration.combine uses its shared ADD instance for
 * plus, and a null argument throws on unboxing.
 */
package com.bosch.softtec.components.core.models;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class DurationAdder extends Lambda<Long> implements Function2<Long, Long, Long> {
    public static final DurationAdder ADD = new DurationAdder();

    DurationAdder() {
        super(2);
    }

    @Override
    public Long invoke(Long first, Long second) {
        return first.longValue() + second.longValue();
    }
}
