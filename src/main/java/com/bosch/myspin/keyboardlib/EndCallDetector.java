package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Detector of phone call state. If the app leaves the screen close in time to a call state change while mySPIN
 * is connected, the listener is notified so that the app can be brought back to the foreground.
 */
public class EndCallDetector extends PhoneStateListener {

    /**
     * All log output of this detector goes to the phone call category.
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.PhoneCall;
    /**
     * Listener for phone call state changes.
     */
    public interface OnPhoneCallAcceptedListener {
        /**
         * Callback to notify that a phone call is accepted.
         */
        void onPhoneCallAccepted();
    }

    /**
     * Maximum time in milliseconds between the app leaving the screen and a call state change
     * for the app to be brought back.
     */
    private static final int TERMINATION_DURATION = 5000;
    /**
     * Null when the device has no telephony service; every use checks for null.
     */
    final TelephonyManager telephonyManager;

    private final OnPhoneCallAcceptedListener listener;

    /**
     * Starts as true, so a detector created during a session treats mySPIN as connected until told
     * otherwise.
     */
    private boolean mySpinConnected = true;

    /**
     * While an app is connected, no resume is signalled.
     */
    private boolean appConnected;

    /**
     * Holds only IDLE, RINGING or OFFHOOK; handleCallState maps any other value to IDLE.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Uptime in milliseconds when the app last left the screen; 0 means unset.
     */
    private long appTimestamp;

    /**
     * Uptime in milliseconds of the last call state change; 0 means unset.
     */
    private long phoneTimestamp;

    /**
     * Create a new detector.
     * @param context Android context with permission for call state
     * @param listener Listener for changes
     */
    public EndCallDetector(Context context, OnPhoneCallAcceptedListener listener) {
        // The listener may be null; considerResumingApp checks it before each call.
        this.listener = listener;
        if (context == null) {
            throw new IllegalArgumentException("Context is null!");
        }

        // Without a telephony service the detector stays passive and only logs a warning.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (null != telephonyManager) {
            // obtain current call state
            callState = telephonyManager.getCallState();
            // callState already equals the current state here, so this call never changes
            // anything.
            handleCallState(callState);
            // Registers after the initial state is read, so later changes arrive through
            // onCallStateChanged.
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            Logger2.logWarning(logCategory, "EndCallDetector/TelephonyManager is null");
        }
    }

    /**
     * Reset time stamps.
     */
    private void clearTimestamps() {
        Logger2.logDebug(logCategory, "EndCallDetector/clearTimestamps()");
        appTimestamp = 0;
        phoneTimestamp = 0;
    }

    /**
     * Notifies the listener if the app left the screen and the call state changed within
     * {@link #TERMINATION_DURATION} while mySPIN is connected and no app is connected.
     */
    private void considerResumingApp() {
        // The order of the two events does not matter. For example, leaving at 10000 ms and a call
        // change at 13000 ms gives 3000, which is within the 5000 ms window.
        final long deltaTime = Math.abs(appTimestamp - phoneTimestamp);
        Logger2.logDebug(logCategory, "EndCallDetector/considerResumingApp app: " + appTimestamp);
        Logger2.logDebug(logCategory, "EndCallDetector/considerResumingApp phone: " + phoneTimestamp);
        Logger2.logDebug(logCategory, "EndCallDetector/considerResumingApp deltaTime: " + deltaTime);
        // A zero timestamp means that event has not happened since the last clear, so both events
        // are needed.
        if (appTimestamp != 0 && phoneTimestamp != 0 && mySpinConnected && (!appConnected)
                && deltaTime < TERMINATION_DURATION) {
            Logger2.logDebug(logCategory, "EndCallDetector/considerResumingApp bringing app back to foreground...");
            // Cleared before the callback, so one pair of events triggers the listener at most
            // once.
            clearTimestamps();
            if (null != listener) {
                Logger2.logDebug(logCategory, "EndCallDetector/considerResumingApp invoke onPhoneCallAccepted()");
                listener.onPhoneCallAccepted();
            }
        }
    }

    /**
     * Convert native call state to our own situation.
     * @param state Phone call state, as signaled by a phone state listener
     */
    private void handleCallState(int state) {
        // Unknown states count as IDLE.
        int myCallState = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.CALL_STATE_RINGING == state) {
            myCallState = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            myCallState = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // A repeated state does not refresh phoneTimestamp, so it cannot restart the window.
        if (myCallState != callState) {
            Logger2.logDebug(logCategory, "EndCallDetector/onReceive, " + state);
            updateCallState(myCallState);
        }
    }

    /**
     * Update the user on a changing phone state.
     * @param state Phone call state value compatible with TelephonyManager
     */
    private void updateCallState(int state) {
        Logger2.logDebug(logCategory, "EndCallDetector/onCallStateChanged old state:" + callState + ", new state: "
                + state);
        // uptimeMillis does not count deep sleep, so both timestamps are taken from the same
        // clock.
        phoneTimestamp = SystemClock.uptimeMillis();
        considerResumingApp();
        // The check runs before the clear, so a change to IDLE can still trigger a resume. After
        // that, no old timestamp is carried into the next call.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Logger2.logDebug(logCategory, "EndCallDetector/ clearing timestamps because call state is IDLE");
            clearTimestamps();
        }
        callState = state;
    }

    /**
     * Unregister from call state changes.
     */
    public void stopListening() {
        // Does nothing when no telephony service was found.
        if (null != telephonyManager) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Update connection status.
     * @param connected if an app is connected
     */
    public void setAppConnected(boolean connected) {
        Logger2.logDebug(logCategory, "EndCallDetector/AppConnected new state: " + connected + ", old State: "
                + appConnected);
        appConnected = connected;
        // Only a disconnect records a timestamp. A connect wipes both timestamps, so an earlier
        // phone event cannot pair with a later app exit.
        if (!connected) { // the app got disconnected
            if (mySpinConnected) {
                // app just left the screen
                appTimestamp = SystemClock.uptimeMillis();
                considerResumingApp();
            } else { // unwanted combination
                Logger2.logError(logCategory,
                        "EndCallDetector/setAppConnected, mySPIN is not Connected while the app shows connected!");
            }
        } else { // forget the timestamps of the last app on screen
            Logger2.logDebug(logCategory, "EndCallDetector/ clearing timestamps because an app connected");
            clearTimestamps();
        }

    }

    /**
     * Update connection status for mySPIN.
     * @param connected if mySPIN is connected
     */
    public void setMySpinConnected(boolean connected) {
        Logger2.logDebug(logCategory, "EndCallDetector/mySPINConnected " + connected);
        // Only the flag is changed; the stored timestamps are kept.
        mySpinConnected = connected;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The incoming number is ignored; only the state is used.
        handleCallState(state);
    }
}
