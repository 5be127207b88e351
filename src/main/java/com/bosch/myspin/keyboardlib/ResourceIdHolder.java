/*
 * Holds one int resource id as a constant, set in a static initializer.
 */
package com.bosch.myspin.keyboardlib;

public final class ResourceIdHolder {
	public static final int styleId;

	static {
		styleId = 2131821072;
	}
}
