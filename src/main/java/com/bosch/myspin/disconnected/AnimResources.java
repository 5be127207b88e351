/*
 * Maps each animation the app uses to its generated R.anim ID as a plain int constant, so other
 * classes pick animations from this one holder rather than from R. There is no behaviour here:
 * callers read the fields, and each value equals the R field it copies.
 */
package com.bosch.myspin.disconnected;

/**
 * The AnimResources class wraps all needed animation resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class AnimResources {
    public static final int animEnterFragment = R.anim.anim_enter_fragment;
    public static final int animEnterLtr = R.anim.anim_enter_ltr;
    public static final int animEnterRtl = R.anim.anim_enter_rtl;
    public static final int animExitFragment = R.anim.anim_exit_fragment;
    public static final int animExitLtr = R.anim.anim_exit_ltr;
    public static final int animExitRtl = R.anim.anim_exit_rtl;
    public static final int hold = R.anim.hold;
    public static final int modalEnterAnimation = R.anim.modal_enter_animation;
    public static final int modalEnterLtr = R.anim.modal_enter_ltr;
    public static final int modalEnterRtl = R.anim.modal_enter_rtl;
    public static final int modalExitAnimation = R.anim.modal_exit_animation;
    public static final int modalExitLtr = R.anim.modal_exit_ltr;
    public static final int modalExitRtl = R.anim.modal_exit_rtl;
}
