/*
 * Supplies the `ProductVariant` that serves as the configuration source.
 */
package com.bosch.myspin.keyboardlib;

public interface ConfigSourceProvider {
    ProductVariant getConfigSource();
}
