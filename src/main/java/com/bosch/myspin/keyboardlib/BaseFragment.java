package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/** 
 * Base class for all fragments.
 *
 */
public abstract class BaseFragment extends Fragment {

    /**
     * String tag used for logging errors or debug messages in this class.
     */
    protected static final String TAG_AVM_FRAGMENT = "MySpin:BaseFragment";

    /**
     * The action callback of the context the fragment is attached to.
     */
    protected PlaybackCallback2 baseActivity;


    /**
     * Suspend the updates of this fragment.
     */
    public void onHidden() {
        // Public entry point. It has the same effect as pausing.
        saveFocusState();
    }

    /**
     * Resume fragment
     */
    public void onShown() {
        // The boolean returned by restoreFocus is discarded here.
        restoreFocus();
    }

    /**
     * Stop updates for this fragment.
     */
    protected void pauseUpdates() {
        // Called from onPause, so subclasses stop updates through saveFocusState.
        saveFocusState();
    }

    /**
     * Start updates for this fragment.
     * @return Whether the updates were started.
     */
    protected boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    /**
     * Stop updates for this fragment.
     */
    protected void saveFocusState() {
    }

    /**
     * Set the enabled state of the elements in the fragment.
     *
     * @param enabled True when the elements shall be enabled, false otherwise.
     */
    public boolean onFocusRestore(final boolean enabled) {
        return false;
    }


    /**
     * @return The name of the screen, also the prefix of the tag under which the host puts the fragment on its
     * back stack
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Handle an action in the fragment.
     *
     * @param action  The action to perform
     * @param enabled True when the action is enabled, false otherwise
     * @return True when the action has been handled, false otherwise
     */
    public boolean onKeyFocusChanged(final int action, final boolean enabled) {
        return false;
    }

    /**
     * Gives the key focus to the fragment's views.
     */
    public void requestKeyFocus() {
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /**
     * Clears the key focus inside the fragment's views.
     */
    protected void clearKeyFocus() {
        View focused = getView() != null ? getView().findFocus() : null;
        if (focused != null) {
            focused.clearFocus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a PlaybackCallback2 context becomes the listener. Any other context only logs an
        // error, and baseActivity keeps its previous value, which starts as null.
        if (context instanceof PlaybackCallback2) {
            baseActivity = (PlaybackCallback2) context;
        } else {
            Log.e(TAG_AVM_FRAGMENT, context.toString()
                    + " must implement VirtualAppActionCallback");
        }
    }

    @Override
    public void onPause() {
        // Updates stop before the framework pause runs.
        pauseUpdates();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates restart only when the listener reports ready. This dereferences baseActivity, so
        // it must be set by onAttach.
        if (baseActivity.isReady()) {
            restoreFocus();
        }
    }
}
