/*
 * Constants for two fixed integer identifiers and the check box font resource.
 */
package com.bosch.myspin.disconnected;

public final class DisplayIds {
	public static final int primaryId = 2131296262;
	public static final int secondaryId = 2131296263;
	public static final int checkBoxFont = R.font.check_box_font;
}
