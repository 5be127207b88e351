package com.bosch.myspin.disconnected.launcher.common;

import android.support.v4.app.Fragment;

/**
 * Interface to handle actions on the header.
 *
 */
public interface HeaderListener {

    void onClose();

    void onReset();

    void onBack();

    void onMenuClicked();

    void onModeSelected(HeaderMode mode);

    void showFragment(Fragment fragment, boolean isTopLevelFragment);

    void showEmpty();

    /**
     * Enum for the header mode.
     */
    enum HeaderMode {
        INFORMATION,
        EXPORT,
        NONE
    }
}
