package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

/**
 * This class handles incoming phone calls and informs about them.
 */
class PhoneCallHandler extends PhoneStateListener {
    
    /** Interface to receive phone call events */
    interface PhoneCallCallback {
        /** The call is ringing and is thus indicated to the user */
        void onRinging();

        /** There is no active call */
        void onIdle();
    }

    /**
     * Log tag for logging.
     */
    private static final LogCategory LOG_TAG = LogCategory.PhoneCall;

    /**
     * The phone call callback.
     */
    private final PhoneCallCallback callback;

    /**
     * The TelephonyManager the handler listens to; null when there is none.
     */
    private final TelephonyManager tm;

    /**
     * Creates a new PhoneCallHandler for the given OnPhoneCallStateChange callback.
     *
     * @param context          Context to register for the TelephonyManager.
     * @param onPCStateChanged Interface for phone call callbacks.
     */
    PhoneCallHandler(Context context, PhoneCallCallback onPCStateChanged) {
        // Nulls are rejected up front because the callback may already fire inside this
        // constructor.
        if (onPCStateChanged == null) {
            throw new IllegalArgumentException("OnPhoneCallStateChange is null!");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context is null!");
        }
        callback = onPCStateChanged;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager no callback ever fires; only an error is logged.
        if (tm != null) {
            // The current state is reported once before listening starts, so a call that is
            // already ringing is not missed.
            handleCallState(tm.getCallState());
            tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            Logger2.logError(LOG_TAG, "PhoneCallHandler/TelephonyManager is null!");
        }
    }

    /**
     * Switch the call state. 
     * @param state The new call state.
     */
    private void handleCallState(int state) {
        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
            callback.onRinging();
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            callback.onIdle();
            break;
        // Off-hook fires neither callback, so the last reported state stands until ringing or idle
        // follows.
        case TelephonyManager.CALL_STATE_OFFHOOK:
            break;
        default:
            Logger2.logWarning(LOG_TAG, "PhoneCallHandler/Unknown call state: " + state);
            break;
        }
    }

    /**
     * Unregister from call state changes.
     */
    void stopListening() {
        if (tm != null) {
            tm.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        handleCallState(state);
    }
}
