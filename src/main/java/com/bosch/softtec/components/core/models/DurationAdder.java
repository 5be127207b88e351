package com.bosch.softtec.components.core.models;

import com.bosch.myspin.keyboardlib.BinaryFunction;
import com.bosch.myspin.keyboardlib.Lambda;

final class DurationAdder extends Lambda implements BinaryFunction<Long, Long, Long> {
    public static final DurationAdder ADD = new DurationAdder();

    DurationAdder() {
        super(2);
    }

    @Override
    public Long invoke(Long first, Long second) {
        // The sum of two longs wraps silently on overflow.
        return first.longValue() + second.longValue();
    }
}
