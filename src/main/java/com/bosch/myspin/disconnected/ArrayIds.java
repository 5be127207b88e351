/*
 * Exposes the generated R.array IDs as int constants with no logic of their own; callers pass them
 * to Resources to get the arrays' contents.
 */
package com.bosch.myspin.disconnected;

/**
 * The ArrayIds class wraps all needed array resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class ArrayIds {
    public static final int infoItems = R.array.infoItems;
    public static final int mainMenuLinkLabels = R.array.mainMenuLinkLabels;
    public static final int mainMenuLinkUrls = R.array.mainMenuLinkUrls;
    public static final int nameOrderOptions = R.array.nameOrderOptions;
    public static final int guideSteps = R.array.guideSteps;
}
