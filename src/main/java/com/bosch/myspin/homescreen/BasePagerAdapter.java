package com.bosch.myspin.homescreen;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

/**
 * The {@link BasePagerAdapter} adds the possibility
 * to set the initial focus and to get the position of a view.
 */
abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns -1 when the view or the current page is not known.
     */
    abstract int getPositionOfView(View view);

    abstract void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction);
}
