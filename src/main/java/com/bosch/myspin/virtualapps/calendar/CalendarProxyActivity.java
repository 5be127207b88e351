/*
 * Forwards a launch to the two-wheel or standard calendar activity according to the current UI
 * setting, then finishes itself. The event or date extra is copied only when the intent's action
 * matches it. Without calendar read permission it stays open and shows the missing-permission
 * layout.
 */
package com.bosch.myspin.virtualapps.calendar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

/**
 * Forwards launch intents to the matching calendar activity.
 * 
 */
public class CalendarProxyActivity extends BaseActivity {

    private boolean isCalendarPermitted() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResumeConnection() {
        if (isCalendarPermitted()) {
            Intent newIntent;
            if (getTwoWheelUi()) {
                newIntent = new Intent(CalendarProxyActivity.this, TwoWheelerCalendarActivity.class);
            } else {
                newIntent = new Intent(CalendarProxyActivity.this, CalendarActivity.class);
            }

            Intent intent = getIntent();
            // An action is forwarded only together with its extra; otherwise the target starts
            // without an action and restores its saved mode.
            if ("com.bosch.myspin.ACTION_CALENDAR_DETAILS".equals(intent.getAction())
                    && intent.hasExtra("com.bosch.myspin.CALENDAR_EVENT")) {
                newIntent.setAction("com.bosch.myspin.ACTION_CALENDAR_DETAILS");
                newIntent.putExtra("com.bosch.myspin.CALENDAR_EVENT",
                        (CalendarEvent) intent.getParcelableExtra("com.bosch.myspin.CALENDAR_EVENT"));
            } else if ("com.bosch.myspin.ACTION_CALENDAR_DATE".equals(intent.getAction())
                    && intent.hasExtra("com.bosch.myspin.CALENDAR_DATE")) {
                newIntent.setAction("com.bosch.myspin.ACTION_CALENDAR_DATE");
                newIntent.putExtra("com.bosch.myspin.CALENDAR_DATE",
                        Long.valueOf(intent.getLongExtra("com.bosch.myspin.CALENDAR_DATE", -1L)));
            }

            // The proxy finishes in the same call that starts the target, so it does not remain in
            // the back stack beneath it.
            CalendarProxyActivity.this.finish();
            startActivity(newIntent);
        } else {
            setContentView(LayoutRes.missingPermission);
        }
    }

    @Override
    protected View getFocusView() {
        return getWindow().getDecorView().getRootView();
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
        // Any key handled here closes the proxy, for example while it shows the missing-permission
        // screen.
        finish();
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        
    }

    @Override
    public void onFocusChanged(boolean enabled) {
        
    }

    @Override
    protected void onFirstLaunch() {
        
        
    }

    @Override
    protected void onPriorityFocusChanged(boolean hasPriorityFocus) {
        
        
    }

    @Override
    protected void onTwoWheelUiChanged(boolean twoWheelUi) {
        
    }
}
