package com.bosch.myspin.disconnected.launcher.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base class for fragments of this application. Reports actions to a {@link HeaderListener}.
 *
 */
public abstract class PageFragment extends Fragment {

    /**
     * May be null until setListener is called, so subclasses must check it before use.
     */
    protected HeaderListener listener;

    /**
     * Sets Listener to receive callbacks for the actions of this fragment.
     *
     * @param listener Listener to receive callbacks.
     */
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Making the root clickable stops touches from reaching views that lie underneath this
        // fragment's page.
        view.setClickable(true);
    }
}
