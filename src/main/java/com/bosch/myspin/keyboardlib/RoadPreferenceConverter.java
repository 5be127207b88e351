/*
 * Converts each RoadPreference constant to a fixed string name through a map filled once in the
 * constructor. The constructor fails at once if the enum has more constants than the map has
 * entries.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.RoadPreference;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Converter for the {@link RoadPreference} values.
 */
public final class RoadPreferenceConverter implements Converter2<RoadPreference, String> {
    private final HashMap<RoadPreference, String> roadPreferenceNames;

    public RoadPreferenceConverter() {
        HashMap<RoadPreference, String> mappings = new HashMap<>();
        mappings.put(RoadPreference.AVOID_FERRIES, "ferry");
        mappings.put(RoadPreference.AVOID_HIGHWAYS, "motorways");
        mappings.put(RoadPreference.AVOID_TOLL_ROADS, "toll");
        roadPreferenceNames = mappings;
        verifyMappings();
    }

    /**
     * Compares counts only. The map keys are distinct enum constants, so a size equal to
     * values().length means every constant has a name; adding a fourth constant without a mapping
     * makes construction throw.
     */
    private final void verifyMappings() {
        final int expectedAmountOfMappings = RoadPreference.values().length;
        final int actualAmountOfMappings = roadPreferenceNames.size();
        if (actualAmountOfMappings < expectedAmountOfMappings) {
            throw new IllegalStateException(
                    "Converter has missing mappings: " +
                            "Expected " + expectedAmountOfMappings + ", actual: " + actualAmountOfMappings
            );
        }
    }

    @Override
    public String convert(RoadPreference value) {
        // A constant with no entry, or a null value, yields null here, so both end in
        // IllegalArgumentException instead of returning null.
        String name = roadPreferenceNames.get(value);
        if (name == null) throw new IllegalArgumentException("No mapping found for " + value);
        return name;
    }

    public List<String> convertAll(Collection<? extends RoadPreference> values) {
        return Converter2.Util.convertAll(this, values);
    }


}
