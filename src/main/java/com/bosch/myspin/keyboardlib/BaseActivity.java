package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.ServerSdkException;
import com.bosch.myspin.serversdk.VehicleDataListener;
import com.bosch.myspin.serversdk.focuscontrol.FocusControlListener;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.util.HashSet;
import java.util.Set;

/**
 * Base activity that handles focus control events, dialogs and the launcher connection state.
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements
        ConnectionStateListener,
        FocusControlListener,
        PlaybackCallback2,
        VehicleDataListener,
        StateListener {

    /**
     * Log tag shared by every message this class writes.
     */
    private static final String LOG_TAG = "MySpin:BaseActivity";

    private boolean mVehicleFlag;
    private FocusEventListener mEventHandler;
    private boolean mConnected;
    protected boolean mTwoWheelUi;
    private Boolean mPriorityFocus;
    private boolean mInitialStart = true;
    private AppDialog mDialog;
    /**
     * Kept separate from the activity's own listener so it stays registered from onCreate to
     * onDestroy; the activity's own listener is only added between onResume and onPause, so a
     * disconnect still finishes the activity while it is paused.
     */
    private final ConnectionStateListener mConnectionStateListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(final ConnectionState connectionState) {
            if (connectionState == ConnectionState.DISCONNECTED) {
                finish();
            }
        }
    };
    private FocusHelper mFocusHelper;

    /**
     * Passes the given key to {@link #handleKeyFocus(int)} if the current focus state allows it.
     *
     * @param keyCode The key code of the key, which was pressed.
     * @return {@code true} if the key press was consumed. {@code false otherwise}
     */
    private boolean handleFocusKey(final int keyCode) {
        // Focus key handling is only offered to the subclass in focus states 0 and 4; in other
        // states the key is not consumed here, but keys 1 and 2000 still release focus.
        int focusControlMode = FocusControlUtil.getFocusControlMode();
        boolean wasConsumed = false;
        if (focusControlMode == FocusControlUtil.MODE_IDLE || focusControlMode == FocusControlUtil.MODE_RELEASED) {
            wasConsumed = handleKeyFocus(keyCode);
        }
        // Keys 1 and 2000 always release focus, whether or not the subclass consumed them.
        if (keyCode == 1 || keyCode == 2000) {
            FocusControlUtil.reset();
        }

        return wasConsumed;
    }

    /**
     * Keys 1 and 2000 in focus state 0 or 4 close the dialog through hideDialog and then
     * release focus; every other key returns false so the caller dispatches it to the dialog's
     * views.
     */
    private boolean handleDialogFocusKey(final int keyCode) {
        int focusControlMode = FocusControlUtil.getFocusControlMode();
        boolean wasConsumed = false;

        if (focusControlMode == FocusControlUtil.MODE_IDLE || focusControlMode == FocusControlUtil.MODE_RELEASED) {
            if (keyCode == 1 || keyCode == 2000) {
                wasConsumed = true;
            }
        }

        if (wasConsumed) {
            hideDialog(mDialog);
            FocusControlUtil.reset();
        }

        return wasConsumed;
    }

    /**
     * Handles a focus control event for the activity window.
     * In touch mode only the keys 1 and 1011 are used, to request focus control.
     * Otherwise the event goes to the set event handler or to the focus view.
     *
     * @param thisEvent The button event to handle.
     */
    private void dispatchFocusEvent(final MySpinFocusControlEvent thisEvent) {
        Window window = getWindow();
        int keyCode = thisEvent.getKeyCode();
        // isFocusControlActive is true only when the window is not in touch mode, so focus events
        // reach the handler or focus view only in that mode.
        if (isFocusControlActive()) {
            // Action 4 is the only action checked for the special keys; other actions for the same
            // key fall through to normal dispatch.
            if (thisEvent.getAction() == 4 && handleFocusKey(keyCode)) {
                return;
            }

            // A set event handler takes every event and the focus view is then bypassed.
            if (mEventHandler != null) {
                mEventHandler.onFocusEvent(thisEvent);
            } else {
                FocusControlUtil.dispatchEvent(thisEvent, getFocusView(), window);
            }
        } else if (keyCode == 1 || keyCode == 1011) {
            mFocusHelper.setFocusMode(true);
        }
    }

    private void dispatchDialogFocusEvent(final MySpinFocusControlEvent event) {
        // The dialog may have no window or root view yet; both are checked before dispatch and a
        // warning is logged instead.
        Window window = mDialog.getWindow();
        View rootView = mDialog.getRootView();
        int keyCode = event.getKeyCode();
        //Check whether the phone is in the touch mode.
        if (window != null && window.getDecorView().isInTouchMode()) {
            if (keyCode == 1 || keyCode == 1011) {
                mDialog.onFocusKeyInTouchMode();
            }
        } else if (event.getAction() == 4 && handleDialogFocusKey(keyCode)) {
            //Do nothing since we handle it in "handleDialogFocusKey()"
        } else if (window != null && rootView != null) {
            FocusControlUtil.dispatchEvent(event, rootView, window);
        } else {
            Log.w(LOG_TAG, "Focus control event can't be handled for dialog. (window or rootView is missing).");
        }
    }

    @Override
    public void hideDialog(AppDialog dlg) {
        // Only the currently tracked dialog is closed; a call with any other dialog does nothing.
        if (mDialog == dlg) {
            Window window = dlg.getWindow();
            // Focus control is restored for the activity only if the dialog was not in touch mode.
            if (window != null && !window.getDecorView().isInTouchMode()) {
                mFocusHelper.setFocusMode(true);
            }
            dlg.dismiss();
            mDialog = null;
        }
    }

    /**
     * Returns false for null data, data carrying a "status" key, or data without "value"; only
     * then is "value" cast to boolean.
     */
    private static boolean parseBooleanValue(final VehicleData data) {
        return data != null && !data.containsKey("status") && data.containsKey("value")
                ? (boolean) data.get("value")
                : false;
    }

    /**
     * Returns true only the first time this class name is added to the registry, which triggers
     * onFirstLaunch; onDestroy removes the name again.
     */
    private boolean registerActivity() {
        ActivityRegistry registry = ActivityRegistry.getInstance(this);
        Set<String> activityRegistry = registry.getRegisteredActivities();
        String classname = getClass().getName();
        if (!activityRegistry.contains(classname)) {
            activityRegistry.add(classname);
            registry.setRegisteredActivities(activityRegistry);
            return true;
        }
        return false;
    }

    public boolean getVehicleFlag() {
        return mVehicleFlag;
    }

    /**
     * True only for an intent with a non-null action and the runtime-state extra set to true.
     */
    public boolean isInitiatedByRuntimeState(Intent intent) {
        return (intent != null) && (intent.getAction() != null) &&
                intent.getBooleanExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
    }

    public boolean getTwoWheelUi() {
        return mTwoWheelUi;
    }

    /**
     * A dialog still showing is closed first so that only one dialog is tracked at a time.
     */
    @Override
    public void showDialog(AppDialog dlg) {
        if (mDialog != null && mDialog.isShowing()) {
            hideDialog(mDialog);
        }
        ServerSdk.getInstance().registerDialog(dlg);
        mDialog = dlg;
        // The new dialog starts with focus control active only when the window is not in touch
        // mode.
        mDialog.setFocusControlActive(isFocusControlActive());
    }

    /**
     * Launches into the home screen of the Launcher.
     */
    public void launchHome() {
        final Intent intent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    public void setEventHandler(FocusEventListener eventHandler) {
        this.mEventHandler = eventHandler;
    }

    @Override
    public boolean isFocusControlActive() {
        return !getWindow().getDecorView().isInTouchMode();
    }

    @Override
    public boolean hasFocusControl() {
        return Boolean.TRUE.equals(mPriorityFocus);
    }

    @Override
    public boolean isReady() {
        // Ready only after the window first gained focus since the last onStop.
        return !mInitialStart;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before content is set, which is why it directly follows super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (registerActivity()) {
            onFirstLaunch();
        }

        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(mConnectionStateListener);

        mFocusHelper = new FocusHelper(getWindow(), this);
    }

    /**
     * Called when this activity is launched for the first time or after the activity registry was reset.
     */
    protected abstract void onFirstLaunch();

    @Override
    protected void onDestroy() {
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(mConnectionStateListener);
        String classname = getClass().getName();
        ActivityRegistry registry = ActivityRegistry.getInstance(this);
        registry.removeActivity(classname);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFocusControlEvent(final MySpinFocusControlEvent thisEvent) {
        // A showing dialog takes all focus events ahead of the activity.
        if (mDialog != null && mDialog.isShowing()) {
            dispatchDialogFocusEvent(thisEvent);
        } else {
            dispatchFocusEvent(thisEvent);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, which onConnectionStateChanged reads for the runtime-state
        // extra.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // A dialog still showing is closed before pausing, so none is left open in the background.
        if (mDialog != null && mDialog.isShowing()) {
            hideDialog(mDialog);
        }
        // Listeners are removed only if they were registered, which happened only after a
        // connection was made.
        if (mConnected) {
            onStopConnection();

            ServerSdk.getInstance().unregisterVehicleDataListeners();
            ServerSdk.getInstance().unregisterFocusControlListener(this);
        }
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(this);
        super.onPause();
    }

    /**
     * Called when the activity is paused while connected.
     */
    public void onStopConnection() {
        // may be implemented
    }

    @Override
    protected void onResume() {
        super.onResume();

        ServerSdk.getInstance().onActivityResumed();

        if (mConnected) {
            ServerSdk.getInstance().registerFocusControlListener(this);
            // Same vehicle data key 2 that onConnectionStateChanged registers.
            ServerSdk.getInstance().registerVehicleDataListenerForKey(this, 2L);
            onResumeConnection();
        }

        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(this);
        // Checked after adding the listener so a disconnect cannot slip in unseen between the two
        // calls.
        if (MySpinLauncher.getInstance().requireLauncher().getConnectionState() == ConnectionState.DISCONNECTED) {
            // if connection is not live, close the activity
            finish();
        }
    }

    /**
     * Called when the activity is resumed while connected and after the connection was established.
     */
    public void onResumeConnection() {
        // may be implemented
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mConnected) {
            onStartConnection();
        }
    }

    /**
     * Called when the activity is started while connected and after the connection was established.
     */
    public void onStartConnection() {
        // may be implemented
    }

    @Override
    protected void onStop() {
        // Resetting this makes the next window focus gain apply the stored priority again.
        mInitialStart = true;
        if (mConnected) {
            onStopActivity();
        }
        super.onStop();
    }

    /**
     * Called when the activity is stopped while connected.
     */
    public void onStopActivity() {
        // may be implemented
    }

    @Override
    public void onVehicleDataUpdate(final long timestamp, final VehicleData data) {
        boolean newVehicleValue = parseBooleanValue(data);
        // The subclass is notified only on a change; the first value after start is compared with
        // false.
        if (mVehicleFlag != newVehicleValue) {
            mVehicleFlag = newVehicleValue;
            onTwoWheelUiChanged(mVehicleFlag);
        }
    }

    /**
     * Called when the boolean vehicle data value changes.
     *
     * @param isTwoWheel The new vehicle data value
     */
    protected abstract void onTwoWheelUiChanged(boolean isTwoWheel);

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Priority focus is applied only on the first focus gain after a start; if the
            // priority is not yet known it is applied later in onConnectionStateChanged.
            if (mInitialStart) {
                Log.v(LOG_TAG, " onWindowFocusChanged mInitialStart , mPriorityFocus=" + mPriorityFocus);
                if (mPriorityFocus != null) {
                    mFocusHelper.setFocusMode(mPriorityFocus);
                    onPriorityFocusChanged(mPriorityFocus);
                }
                mInitialStart = false;
            }
            mFocusHelper.onWindowFocusGained();
        } else {
            mFocusHelper.onWindowFocusLost();
        }
    }

    /**
     * Called with the focus control priority when the window first gets focus after a start.
     *
     * @param isPriority <code>true</code> if priority; <code>false</code> otherwise
     */
    protected abstract void onPriorityFocusChanged(boolean isPriority);

    @Override
    public void onConnectionStateChanged(final ConnectionState connectionState) {
        // Runs once per activity instance; mConnected is set at the end and never cleared.
        if (connectionState == ConnectionState.CONNECTED && !mConnected) {
            // A start from the runtime state clears the whole activity registry and counts as a
            // first launch.
            if (isInitiatedByRuntimeState(getIntent())) {
                ActivityRegistry registry = ActivityRegistry.getInstance(getApplicationContext());
                registry.setRegisteredActivities(new HashSet<String>());
                onFirstLaunch();
            }
            ServerSdk.getInstance().registerFocusControlListener(this);
            MySpinLauncher.getInstance().setLauncherState(MySpinLauncher.LauncherState.VISIBLE_OTHER);

            mTwoWheelUi = shouldUseTwoWheelUi();

            onConnected();
            onStartConnection();
            onResumeConnection();

            ServerSdk.getInstance().registerVehicleDataListenerForKey(this, 2L);
            // Priority is queried only once; on failure it stays null and is retried on the next
            // connect.
            if (mPriorityFocus == null) {
                try {
                    mPriorityFocus = ServerSdk.getInstance().requiresFocusControl();
                    // If the window already had its first focus, the focus request is made here,
                    // as onWindowFocusChanged will not do it again.
                    if (!mInitialStart && mPriorityFocus) {
                        mFocusHelper.setFocusMode(true);
                    }
                } catch (ServerSdkException e1) {
                    Log.w(LOG_TAG, "Couldn't get focus control priority: " + e1);
                }
            }
            // Set last, so the callbacks above still see the not-connected state.
            mConnected = true;
        }
    }

    private boolean shouldUseTwoWheelUi() {
        // A forced UI mode overrides the value from the server; a failed query gives the
        // four-wheel UI.
        ActivityRegistry.UiMode uiMode = ActivityRegistry.getInstance(this).getUiMode();
        switch (uiMode) {
            case FORCE_2W_UI:
                return true;
            case FORCE_4W_UI:
                return false;
            default:
                try {
                    return ServerSdk.getInstance().isTwoWheeler();
                } catch (ServerSdkException e1) {
                    e1.printStackTrace();
                    break;
                }
        }
        return false;
    }

    /**
     * Called when the activity connection was established.
     */
    public void onConnected() {
        // may be implemented
    }

    /**
     * Method which reacts on focus keys.
     *
     * @param keyCode The code of the key to be handled.
     * @return {@code true} if we consumed the key press, {@code false} otherwise.
     */
    protected abstract boolean handleKeyFocus(final int keyCode);

    /**
     * A method to get the focus view for focus control.
     *
     * @return The focus view.
     */
    protected abstract View getFocusView();

    protected void dismissDialogIfShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            hideDialog(mDialog);
        }
    }
}
