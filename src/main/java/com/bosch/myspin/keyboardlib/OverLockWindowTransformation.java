package com.bosch.myspin.keyboardlib;

import android.view.Window;
import android.view.WindowManager;

/**
 *
 * The OverLockWindowTransformation class is responsible for adding overlock window flags for window provided in onTransformWindow method
 * and clear this flags in onRestoreWindow method
 */
class OverLockWindowTransformation implements WindowTransformer.WindowTransformation {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.SDKMain;
    private final AppOverLockScreenFeature flagsProvider;

    OverLockWindowTransformation(final AppOverLockScreenFeature appOverLockScreenFeature) {
        this.flagsProvider = appOverLockScreenFeature;
    }

    /**
     * Method adds overlock window flags for window provided in method and backups attributes in layoutParams
     * @param window Window which is transformed in method. The overlock flags are added to its existing flags
     * @param layoutParams Backup of window parameters
     */
    @Override
    public void onTransformWindow(final Window window, final WindowManager.LayoutParams layoutParams) {
        if (window != null && layoutParams != null) {
            Logger2.logInfo(logCategory,"OverLockWindowTransformation/onTransformWindow window flags to backup " + window.getAttributes().flags);

            // The backup is taken before the flags are added, so it holds the flags the window had
            // before the transformation.
            layoutParams.copyFrom(window.getAttributes());
            // addFlags only sets bits, so flags already on the window stay set.
            window.addFlags(flagsProvider.getAppOverLockScreenFlags());

            Logger2.logInfo(logCategory,"OverLockWindowTransformation/onTransformWindow transformed window flags " + window.getAttributes().flags);
        } else {
            Logger2.logWarning(logCategory,"OverLockWindowTransformation/onTransformWindow(Window: " + window  + "LayoutParams: " + layoutParams + ")");
        }
    }

    /**
     * Method restore overlock window flags for window, which was changed before with flags replaced by flagsProvider
     * @param window Window whose overlock flags are restored from the backup
     * @param layoutParams Backup of window parameters
     */
    @Override
    public void onRestoreWindow(final Window window, final WindowManager.LayoutParams layoutParams) {
        if (window != null && layoutParams != null) {

            // Only the bits in this mask are written back; every other window flag is left as it
            // is now.
            final int overlockFlagsProvider = flagsProvider.getAppOverLockScreenFlags();
            // Each overlock bit returns to its backed-up state: a bit set before the
            // transformation stays set, one that was clear is cleared.
            window.setFlags(layoutParams.flags & overlockFlagsProvider, overlockFlagsProvider);

            Logger2.logInfo(logCategory,"OverLockWindowTransformation/onTransformWindow restored window flags " + window.getAttributes().flags);
        } else {
            Logger2.logWarning(logCategory,"OverLockWindowTransformation/onRestoreWindow(Window: " + window + "LayoutParams: " + layoutParams + ")");
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }
}
