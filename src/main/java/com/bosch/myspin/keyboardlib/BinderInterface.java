/*
 * An Android IInterface subtype that adds no methods of its own.
 */
package com.bosch.myspin.keyboardlib;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}
