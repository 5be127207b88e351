/*
 * Collects four calendar animator resource ids as int constants for the list-to-month and
 * month-to-list transitions, each with an enter and an exit animator.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Animator resource ids of the calendar's switch between its week and month views.
 */
public final class AnimRes {
    public static final int listToMonthEnter = R.animator.calendar_list_to_month_enter;
    public static final int listToMonthExit = R.animator.calendar_list_to_month_exit;
    public static final int monthToListEnter = R.animator.calendar_month_to_list_enter;
    public static final int monthToListExit = R.animator.calendar_month_to_list_exit;
}
