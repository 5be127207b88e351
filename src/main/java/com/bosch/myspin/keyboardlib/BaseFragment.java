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
     * The activity the fragment is attached to: it shows and hides the dialogs and tells whether
     * focus control is active.
     */
    protected PlaybackCallback2 baseActivity;


    /**
     * Called when the fragment is covered by another screen: the focus state is saved.
     */
    public void onHidden() {
        saveFocusState();
    }

    /**
     * Called when the fragment is on top again: the focus is restored.
     */
    public void onShown() {
        // The boolean returned by restoreFocus is discarded here.
        restoreFocus();
    }

    /**
     * Save the focus state of this fragment.
     */
    protected void pauseUpdates() {
        // Called from onPause, so subclasses save their state through saveFocusState.
        saveFocusState();
    }

    /**
     * Restore the focus of this fragment.
     * @return Whether a view got the focus.
     */
    protected boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    /**
     * Save the focus state of this fragment, so restoreFocus can bring it back.
     */
    public void saveFocusState() {
    }

    /**
     * Restore the saved focus, or drop it.
     *
     * @param restoreFocus True when the focus shall be restored, false when the saved state is dropped.
     * @return True when a view got the focus.
     */
    public boolean onFocusRestore(final boolean restoreFocus) {
        return false;
    }

    /**
     * @return The name of the screen shown by the fragment
     */
    public String getScreenName() {
        return getFragmentTag();
    }

    /**
     * @return The prefix of the tag under which the host puts the fragment on its back stack
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * Handle a focus key in the fragment.
     *
     * @param keyCode  The key code
     * @param hasFocus True when an item of the fragment holds the focus
     * @return True when the key has been handled, false otherwise
     */
    public boolean onKeyFocusChanged(final int keyCode, final boolean hasFocus) {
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

    public boolean onBackPressed() {
        return false;
    }

    public boolean onBackKeyEvent(final boolean isBackKeyDown) {
        return false;
    }

    public boolean onIndexKeyEvent(final int eventType, final boolean isFromSteeringWheel) {
        return false;
    }

    protected boolean canScrollBackward() {
        return false;
    }

    protected void onResetState() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a PlaybackCallback2 context becomes the base activity. Any other context only logs
        // an error, and baseActivity keeps its previous value, which starts as null.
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
        // The focus is restored only when the activity reports ready. This dereferences
        // baseActivity, so it must be set by onAttach.
        if (baseActivity.isReady()) {
            restoreFocus();
        }
    }
}
