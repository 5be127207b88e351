/*
 * Enumerates eight product variants, UNKNOWN among them, identified by name only.
 */
package com.bosch.myspin.keyboardlib;

public enum ProductVariant {
    UNKNOWN,
    NGI,
    NLI,
    PCV,
    MLA,
    BRP,
    CHERY,
    BSOT
}
