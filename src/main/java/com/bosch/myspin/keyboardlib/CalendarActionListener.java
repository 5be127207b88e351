/*
 * Callback contract through which the calendar screen reports closing, back navigation, progress,
 * refresh, time and page changes, title updates, event selection and enabled state.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

/**
 * Listener for user interaction with the virtual Calendar App.
 */
public interface CalendarActionListener {

	void onClose();

	void onBack();

	void onProgress(int state);

	void onRefresh();

	void onTimeChanged(long timestamp);

	void onPageChanged(int page, boolean isBootstrap);

	void onTitleChanged(String title);

	void onEventSelected(CalendarEvent info);

	void onEnabledChanged(boolean enabled);

}
