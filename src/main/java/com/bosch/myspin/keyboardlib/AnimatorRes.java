/*
 * Holds the animator resource ids for a calendar page entering normally and in reverse as plain
 * int constants.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Animator resource ids of the calendar pages that slide in.
 */
public final class AnimatorRes {
    public static final int pageEnter = R.animator.calendar_page_enter;
    public static final int pageEnterReverse = R.animator.calendar_page_enter_reverse;
}
