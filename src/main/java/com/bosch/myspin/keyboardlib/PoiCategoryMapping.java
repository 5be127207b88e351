/*
 * Holds an int table indexed by PoiCategory ordinal in which RESTAURANT maps to 1 and every other
 * category keeps the array default of 0.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.search.models.PoiCategory;

public final class PoiCategoryMapping {
    public static final int[] $SwitchMap$com$bosch$softtec$components$midgard$core$search$models$PoiCategory = new int[PoiCategory.values().length];

    static {
        $SwitchMap$com$bosch$softtec$components$midgard$core$search$models$PoiCategory[PoiCategory.RESTAURANT.ordinal()] = 1;
    }
}
