/*
 * Copies attribute-set arrays and attribute indices from the generated R.styleable class into
 * constants. Each int array lists the attributes of one custom view, and a view passes it to
 * obtainStyledAttributes to get a TypedArray. Each index constant is a position in that
 * TypedArray, so it is only meaningful with its own styleable's array.
 */
package com.bosch.myspin.disconnected;

/**
 * The AttrIndices class wraps all needed index values to fetch defined values of
 * resources defined by the Android resource system (aapt).
 */
public final class AttrIndices {
    /**
     * These indices belong to attrArrayA, the AutoResizeTextView set.
     */
    public static final int attrIndexB = R.styleable.AutoResizeTextView_minTextSize;
    public static final int attrIndexC = R.styleable.AutoResizeTextView_sizeToFit;
    public static final int attrIndexD = R.styleable.AutoResizeTextView_widthCoeff;
    public static final int attrIndexE = R.styleable.AutoResizeTextView_heightCoeff;
    public static final int attrIndexG = R.styleable.ColorBackgroundView_backgroundColor;
    public static final int attrIndexH = R.styleable.ColorBackgroundView_angle;
    /**
     * widthCoeff exists in three styleables, each with its own index. Using this index with
     * attrArrayJ could read a different attribute.
     */
    public static final int attrIndexI = R.styleable.ColorBackgroundView_widthCoeff;
    public static final int attrIndexK = R.styleable.SquareLayout_widthCoeff;
    public static final int attrIndexL = R.styleable.SquareLayout_colorForStroke;
    public static final int attrIndexM = R.styleable.SquareLayout_widthCoeffForStroke;

    /**
     * The arrays are declared after their indices, but each index still pairs with its own
     * styleable.
     */
    public static final int[] attrArrayA = R.styleable.AutoResizeTextView;
    public static final int[] attrArrayF = R.styleable.ColorBackgroundView;
    public static final int[] attrArrayJ = R.styleable.SquareLayout;
    /**
     * The header indices pair with mainPageHeaderView below.
     */
    public static final int headerMode = R.styleable.mainPageHeaderView_headerMode;
    public static final int mainPageHeaderTitle = R.styleable.mainPageHeaderView_mainPageHeaderTitle;
    public static final int mainPageHeaderIcon = R.styleable.mainPageHeaderView_mainPageHeaderIcon;
    public static final int mainPageHeaderIconClickable = R.styleable.mainPageHeaderView_mainPageHeaderIconClickable;
    /**
     * These pair with subPageHeaderView.
     */
    public static final int subPageHeaderTitle = R.styleable.subPageHeaderView_subPageHeaderTitle;
    public static final int subPageHeaderIcon = R.styleable.subPageHeaderView_subPageHeaderIcon;
    public static final int subPageHeaderIconClickable = R.styleable.subPageHeaderView_subPageHeaderIconClickable;
    /**
     * These pair with permissionRequestView.
     */
    public static final int permissionRequestViewTitle = R.styleable.permissionRequestView_permissionRequestViewTitle;
    public static final int permissionRequestViewDescription = R.styleable.permissionRequestView_permissionRequestViewDescription;
    public static final int permissionRequestViewRationale = R.styleable.permissionRequestView_permissionRequestViewRationale;
    public static final int[] mainPageHeaderView = R.styleable.mainPageHeaderView;
    public static final int[] subPageHeaderView = R.styleable.subPageHeaderView;
    public static final int[] permissionRequestView = R.styleable.permissionRequestView;
}
