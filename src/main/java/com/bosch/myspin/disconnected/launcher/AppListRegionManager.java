package com.bosch.myspin.disconnected.launcher;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.disconnected.MySpinApplication;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.keyboardlib.WhitelistRejectedException;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.ServiceDescriptor;
import com.bosch.myspin.launcherlib.UpdateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton built lazily by the holder class; it holds one error listener and the
 * result callbacks waiting for the next update.
 */
public class AppListRegionManager {
    private List<ApplicationRepository.ResultListener> pendingCallbacks = new ArrayList<>();
    private RegionErrorCallback listener;

    private static class InstanceHolder {
        private static final AppListRegionManager INSTANCE = new AppListRegionManager();
    }

    private AppListRegionManager() {}

    public static AppListRegionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Retrieves a request object used to invoke an application list update.
     *
     * @return an object containing the update request.
     */
    public ApplicationRepository getUpdateRequest() {
        ApplicationRepository request = null;
        try {
            request = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository();
        } catch (NoRegionException ignore) {
            if (listener != null) {
                listener.onRegionNotSupported();
            }
        }

        return request;
    }

    /**
     * Unbinds the interface that is used to notify about update errors related to the supported
     * regions of an AppList.
     *
     * @param interfaceInstance Passes the interface that should be unbound. If the interface passed
     *                          is not the same that is currently bound, this method has no effect.
     */
    void clearListener(RegionErrorCallback interfaceInstance) {
        if (this.listener == interfaceInstance) {
            this.listener = null;
        }
    }

    /**
     * Sets the given region as the current active region in the app list and starts the update
     * if the region changed.
     *
     * @param region      Requested region to be set as the active one.
     * @param context     Execution Context used for the update request.
     */
    public void setRegion(Region region, Context context) {
        Region currentRegion = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();

        // A failed set is still followed by the change check below, so an update may start even
        // though the region was not applied.
        try {
            MySpinLauncher.getInstance().requireLauncher().setRegion(region);
        } catch (UnsupportedRegionException e) {
            if (listener != null) {
                listener.onRegionNotSupported();
            }
        } catch (ConnectionException e) {
            Log.w("MySpin:AppListRegion", "Region could not be set: " + e.getMessage());
        }

        // The old region is read before the set call so an update is requested only when the
        // region actually changes, or when none was set before.
        if (currentRegion == null || !currentRegion.equals(region)) {
            requestUpdate(false, context, null);
        }
    }

    /**
     * Sets the type of applications to be displayed in the app list.
     *
     * @param whitelist instance of the currently active whitelist.
     * @param context  Execution Context.
     * @return whether the whitelist was set.
     */
    public boolean setWhitelist(ServiceDescriptor whitelist, Context context) {
        boolean success = true;
        try {
            LauncherController launcher = MySpinLauncher.getInstance().requireLauncher();
            launcher.connect(whitelist);

            final Region selectedRegion = launcher.getCurrentRegion();
            // After the switch, the new whitelist may not offer the current region; the listener
            // is told, but the result still counts as success.
            if (!launcher.getAvailableRegions().contains(selectedRegion) && listener != null) {
                listener.onRegionNotSupported();
            }
        } catch (WhitelistRejectedException|ConnectionException e) {
            success = false;
            Log.w("MySpin:AppListRegion", "Whitelist could not be set: " + e.getMessage());
        }

        return success;
    }

    /**
     * Binds the interface that is used to notify about update errors related to the supported
     * regions of an AppList.
     *
     * @param interfaceInstance Passes the interface that should be registered to be notified about
     *                          update errors.
     */
    void setListener(RegionErrorCallback interfaceInstance) {
        this.listener = interfaceInstance;
    }

    /**
     * Requests an AppList update if it is forced or if the date of the last known
     * update was more than 24 hours ago.
     *
     * @param force       determines whether the update is forced or only if the date of the last known
     *                    update was more than 24 hours ago.
     * @param context     Execution Context.
     * @param listener    user specified handler for handling result of the update. May be <code>null</code>.
     * @return whether the update was triggered ({@code true}) or not ({@code false}).
     */
    public boolean requestUpdate(boolean force, Context context, ApplicationRepository.ResultListener listener) {
        long previousUpdateTime = PreferenceStore.getInstance(context).getLastAppListUpdateTimestamp();
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - previousUpdateTime;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the product a long.
        boolean twentyFourHoursSinceUpdate = timeDiff > 24 * 60 * 60 * 1000L;
        // A block setting overrides even a forced request.
        if (!PreferenceStore.getInstance(context).isAppListUpdateDisabled() && (force || twentyFourHoursSinceUpdate)) {
            try {
                if (listener != null) {
                    // The callback is queued before registering, so it is not lost if the result
                    // comes back right away; it stays queued if registration throws.
                    pendingCallbacks.add(listener);
                }
                MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().registerResultListener(new UpdateResultHandler(force));
                return true;
            } catch (NoRegionException e) {
                if (this.listener != null) {
                    this.listener.onUpdateError();
                }
            }
        }
        return false;
    }

    interface RegionErrorCallback {
        void onUpdateError();
        void onRegionNotSupported();
    }

    private class UpdateResultHandler implements ApplicationRepository.ResultListener {
        /**
         * Only forced updates report ERROR to the listener; background updates fail quietly.
         */
        private boolean showErrors;

        private UpdateResultHandler(boolean showErrors) {
            this.showErrors = showErrors;
        }

        @Override
        public void onResult(UpdateResult result) {
            if (result == UpdateResult.ALREADY_RUNNING) {
                // ALREADY_RUNNING leaves pending callbacks queued, to be answered by the result of
                // the update that is already running.
                return;
            }

            switch (result) {
                case ERROR:
                    if (listener != null && showErrors) {
                        listener.onUpdateError();
                    }
                    break;

                case NO_CHANGES:
                case CHANGES:
                    // Only a successful result moves the last-update time forward, so an error
                    // retries on the next request.
                    PreferenceStore.getInstance(MySpinApplication.getAppContext()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
                    break;

                case CURRENT_REGION_NOT_SUPPORTED:
                    if (listener != null) {
                        listener.onRegionNotSupported();
                    }
            }

            for (ApplicationRepository.ResultListener listener : pendingCallbacks) {
                listener.onResult(result);
            }
            pendingCallbacks.clear();
        }
    }
}
