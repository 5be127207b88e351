/*
 * Declares no members; types implement it only as a tag.
 */
package com.bosch.myspin.keyboardlib;

public interface ProtocolTag {
}
