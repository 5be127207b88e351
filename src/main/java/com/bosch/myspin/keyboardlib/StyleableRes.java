/*
 * Collects styleable arrays and attribute indexes for several home-screen views under new names.
 * Each int[] is an attribute set, and the int constants after it are indexes into the TypedArray
 * obtained with that set.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Styleable ids of the home-screen views.
 */
public final class StyleableRes {
    /**
     * WidgetGridRows and WidgetGridColumns index into WidgetGridAttrs; keep each index paired with
     * the array it follows.
     */
    public static final int[] WidgetGridAttrs = R.styleable.WidgetGridLayout;
    public static final int WidgetGridRows = R.styleable.WidgetGridLayout_widgetGridRows;
    public static final int WidgetGridColumns = R.styleable.WidgetGridLayout_widgetGridColumns;
    public static final int[] SidebarContainerAttrs = R.styleable.SidebarContainer;
    public static final int SidebarContainerWidth = R.styleable.SidebarContainer_sidebarWidth;
    public static final int[] RecentAppsAttrs = R.styleable.SidebarRecentAppsFragment;
    public static final int RecentAppsRows = R.styleable.SidebarRecentAppsFragment_recentAppsRows;
    public static final int RecentAppsCols = R.styleable.SidebarRecentAppsFragment_recentAppsCols;
    /**
     * The three ints that follow index into progressView.
     */
    public static final int[] progressView = R.styleable.ProgressView;
    public static final int progressViewHeight = R.styleable.ProgressView_progressHeight;
    public static final int progressViewColor = R.styleable.ProgressView_progressColor;
    public static final int progressViewTrackColor = R.styleable.ProgressView_progressTrackColor;
}
