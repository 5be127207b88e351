package com.bosch.myspin.keyboardlib;

/**
 * Has no static members of its own.
 */
public final class Constants {

	/**
	 * Each instance builds a ConstantsHolder and throws it away.
	 */
	public Constants() {
		// created only for the side effects of its constructor
		new ConstantsHolder();
	}
}
