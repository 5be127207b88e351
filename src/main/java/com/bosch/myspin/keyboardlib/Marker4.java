/*
 * Declares no members, so implementing it adds only a type.
 */
package com.bosch.myspin.keyboardlib;

public interface Marker4 {
}
