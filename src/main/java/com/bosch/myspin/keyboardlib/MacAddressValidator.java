/*
 * Accepts only 17-character MAC-style strings: six two-digit hex pairs in either case, separated
 * by colons, such as 01:23:45:67:89:ab.
 */
package com.bosch.myspin.keyboardlib;

class MacAddressValidator implements AllowList {

	@Override
	public boolean isAllowed(String value) {
		
		if (value == null || value.length() != 17) {
			return false;
		}
		
		for (int i = 0; i < 17; i++) {
			char c = value.charAt(i);
			
			// Positions where i % 3 == 2 (indexes 2, 5, 8, 11 and 14) must be colons, and all
			// other positions must be hex digits.
			switch (i % 3) {
				case 0:
				case 1:
					if ( !((c >= '0' && c <= '9') ||
						    (c >= 'A' && c <= 'F') ||
						    (c >= 'a' && c <= 'f')) )
					{
						return false;
					}
					break;
				case 2:
					if (c != ':') {
						return false;
					}
					break;
			}
		}

		return true;
	}

	@Override
	public boolean isAllowedFor(String appId, String value) {
		// Matches when both strings are equal ignoring case; a null appId throws
		// NullPointerException.
		return appId.equalsIgnoreCase(value);
	}
}
