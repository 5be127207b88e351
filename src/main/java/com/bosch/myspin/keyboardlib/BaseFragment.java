package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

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
    protected PlaybackCallback2 listener;


    /**
     * Suspend the updates of this fragment.
     */
    public void suspendUpdates() {
        // Public entry point. It has the same effect as pausing.
        stopUpdates();
    }

    /**
     * Resume fragment
     */
    public void resumeUpdates() {
        // The boolean returned by startUpdates is discarded here.
        startUpdates();
    }

    /**
     * Stop updates for this fragment.
     */
    protected void pauseUpdates() {
        // Called from onPause, so subclasses stop updates through stopUpdates.
        stopUpdates();
    }

    /**
     * Start updates for this fragment.
     * @return Whether the updates were started.
     */
    protected abstract boolean startUpdates();

    /**
     * Stop updates for this fragment.
     */
    protected abstract void stopUpdates();

    /**
     * Set the enabled state of the elements in the fragment.
     *
     * @param enabled True when the elements shall be enabled, false otherwise.
     */
    public abstract boolean setEnabledState(final boolean enabled);


    /**
     * @return The title of the fragment, to be displayed to the user
     */
    public abstract String getTitle();


    /**
     * Handle an action in the fragment.
     *
     * @param action  The action to perform
     * @param enabled True when the action is enabled, false otherwise
     * @return True when the action has been handled, false otherwise
     */
    public abstract boolean handleAction(final int action, final boolean enabled);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a PlaybackCallback2 context becomes the listener. Any other context only logs an
        // error, and listener keeps its previous value, which starts as null.
        if (context instanceof PlaybackCallback2) {
            listener = (PlaybackCallback2) context;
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
        // Updates restart only when the listener reports ready. This dereferences listener, so it
        // must be set by onAttach.
        if (listener.isReady()) {
            startUpdates();
        }
    }
}
