/*
 * Holds dimension resource IDs copied from the generated R.dimen class; the ints are resource IDs,
 * not pixel sizes, so each value has to be read through Resources.
 */
package com.bosch.myspin.disconnected;

/**
 * The DimenIds class wraps all needed dimension resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class DimenIds {
    public static final int disabledAlpha = R.dimen.disabledAlpha;
    public static final int inactiveAlpha = R.dimen.inactiveAlpha;
    public static final int messageMarginNoLogo = R.dimen.messageMarginNoLogo;
    public static final int messageMarginWithLogo = R.dimen.messageMarginWithLogo;
    public static final int pageMargin = R.dimen.pageMargin;
    public static final int setupPageMargin = R.dimen.setupPageMargin;
}
