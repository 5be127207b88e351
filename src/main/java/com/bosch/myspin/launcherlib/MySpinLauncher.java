package com.bosch.myspin.launcherlib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.bosch.myspin.keyboardlib.CloudConfiguration;
import com.bosch.myspin.keyboardlib.AlreadyRegisteredException;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.NotRegisteredException;
import com.bosch.myspin.keyboardlib.SpinServiceController;
import com.bosch.myspin.launcherlib.internal.StateListener;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serversdk.LauncherBridge;

import java.util.Objects;

/**
 * Use this class to register/unregister your Application as Launcher and to get access to the
 * {@link LauncherController}.
 * <br>
 * This is implemented as a singleton.
 */
public final class MySpinLauncher {

    /**
     * Maps the launcher-side visibility onto the server SDK's own enum; each constant supplies its
     * own mapping, so adding a constant forces a matching override.
     */
    public enum LauncherState {
        NOT_VISIBLE {
            @Override
            public com.bosch.myspin.serversdk.launcher.LauncherVisibility toServerVisibility() {
                return com.bosch.myspin.serversdk.launcher.LauncherVisibility.NotVisible;
            }
        },
        VISIBLE_FIRST {
            @Override
            public com.bosch.myspin.serversdk.launcher.LauncherVisibility toServerVisibility() {
                return com.bosch.myspin.serversdk.launcher.LauncherVisibility.VisibleFirst;
            }
        },
        VISIBLE_OTHER {
            @Override
            public com.bosch.myspin.serversdk.launcher.LauncherVisibility toServerVisibility() {
                return com.bosch.myspin.serversdk.launcher.LauncherVisibility.VisibleOther;
            }
        };

        abstract com.bosch.myspin.serversdk.launcher.LauncherVisibility toServerVisibility();
    }

    /**
     * Holder idiom: the instance is created lazily on first getInstance() call and the class
     * loader guarantees it is built once without explicit locking.
     */
    private static class SingletonHolder {
        /**
         * The singleton holds an Application after registration; that lives as long as the
         * process, so the lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private static final MySpinLauncher instance = new MySpinLauncher();
    }

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    private Application application;
    private MySpinControllerImpl launcherImpl;
    private StateListener launcherStateHandler;

    /**
     * Only called from registration, after launcherImpl is set, so requireLauncher() cannot throw
     * here. When already connected it raises logging to DEBUG for all categories instead of
     * printing the version block.
     */
    private void logVersionInfo() {
        if (requireLauncher().isConnected()) {
            Logger2.setLogLevel(Logger2.LogLevel.DEBUG, false, Logger2.LogCategory.All);
        } else {
            ConfigurationInfo cloudConfigurationInfo = launcherImpl.getSettings();
            Logger2.logInfo(logCategory, "MS-LL:MySpinLauncher//MySpinLauncher()\n" + " LauncherLib version: " +
                    cloudConfigurationInfo.getLauncherVersion() + "\n" + " Cloud core version: " +
                    cloudConfigurationInfo.getCloudServiceVersion() + "\n" + " CloudConfigurationDisplayName: " +
                    cloudConfigurationInfo.getCloudServiceInfo() + "\n" + " SERVER_SDK_SHORT_HASH: bf6c2fc65\n" +
                    " IS_ENGINEERING: false");
        }
    }

    /**
     * Get constructed stop PendingIntent
     *
     * @param context context
     * @return stopPendingIntent
     */
    public static PendingIntent getStopServicePendingIntent(Context context) {
        Logger2.logDebug(logCategory, "MS-LL:MySpinLauncher/getStopMySpinServicePendingIntent() called with: " +
                "context = [" + context + "]");
        return SpinServiceController.getStopPendingIntent(context);
    }

    /**
     * Use this to get the single instance of MySpinLauncher.
     *
     * @return the instance of MySpinLauncher.
     */
    public static MySpinLauncher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the cloud configuration of the registered Application.
     *
     * @throws NotRegisteredException if no Application is registered.
     */
    public CloudConfiguration getConfiguration() throws NotRegisteredException {
        if (application == null) {
            throw new NotRegisteredException("You have to register your Application before using this.");
        }
        return CloudConfiguration.getInstance(application);
    }

    /**
     * Use this to get access to the {@link LauncherController}.
     *
     * @return the registered LauncherController.
     * @throws NotRegisteredException if no Application is registered.
     */
    public LauncherController requireLauncher() throws NotRegisteredException {
        // Reads the field once into a local so the null check and the return see the same value
        // even if unregister runs concurrently.
        MySpinControllerImpl result = launcherImpl;
        if (result == null) {
            throw new NotRegisteredException("You have to register your Application before using this.");
        }
        return result;
    }

    /**
     * Checks if an Application was already registered.
     *
     * @return <code>true</code> is application is registered.
     */
    public boolean isRegistered() {
        return launcherImpl != null;
    }

    /**
     * Register your Application as a Launcher. You have to provide a {@link Notification} for the foreground
     * service.
     *
     * @param application_a                   the Application to register.
     * @param notificationServiceBackground_a the notification of the foreground service.
     *                                        This method throws {@link AlreadyRegisteredException} if an Application
     *                                        is already registered and {@link NullPointerException} if
     *                                        <ul>
     *                                        <li>application_a is null.</li>
     *                                        <li>notificationServiceBackground_a is null.</li>
     *                                        </ul>
     */
    public synchronized void registerApplicationAsLauncher(Application application_a,
                                                            Notification notificationServiceBackground_a) {
        Logger2.logDebug(logCategory, "MS-LL:MySpinLauncher/registerApplicationAsLauncher() called with: " +
                "application = [" + application_a + "], mySpinServiceForegroundNotification = " +
                "[" + notificationServiceBackground_a + "]");
        // Checked before the null checks, so a second registration fails with AlreadyRegisteredException
        // even when its arguments are null.
        if (application != null) {
            throw new AlreadyRegisteredException("You can't register two applications as Launcher.");
        }
        Objects.requireNonNull(application_a, "You can't register a Launcher without an Application.");
        Objects.requireNonNull(notificationServiceBackground_a, "You can't register a Launcher without a " +
                "Notification.");

        // Initialise attributes
        application = application_a;
        // The controller gets the application context, not the Application passed in, so it never
        // keeps a narrower context alive.
        launcherImpl = new MySpinControllerImpl(application_a.getApplicationContext(),
                notificationServiceBackground_a);

        // Registered against the stored Application; unregister must remove the same callbacks
        // from the same object before clearing the fields.
        application.registerComponentCallbacks(launcherImpl);

        logVersionInfo();
    }

    /**
     * Not synchronized. The first call installs a default handler that forwards to LauncherBridge;
     * a handler set earlier through setLauncherStateHandler is kept. A null state throws
     * NullPointerException.
     */
    public void setLauncherState(LauncherState launcherState_a) {
        Logger2.logDebug(logCategory, "MS-LL:MySpinLauncher/setLauncherState() called with: " +
                "launcherState = [" + launcherState_a + "]");
        if (launcherStateHandler == null) {
            setLauncherStateHandler(state -> LauncherBridge.getInstance().setLauncherVisibility(state));
        }
        launcherStateHandler.onStateChanged(launcherState_a.toServerVisibility());
    }

    /**
     * Set the handler that is used to forward the LauncherState.
     *
     * @param launcherStateHandler_a a handler that is responsible for forwarding the LauncherState.
     */
    void setLauncherStateHandler(StateListener launcherStateHandler_a) {
        Logger2.logDebug(logCategory, "MS-LL:MySpinLauncher/setLauncherStateHandler() called with: " +
                "launcherStateHandler = [" + launcherStateHandler_a + "]");
        launcherStateHandler = launcherStateHandler_a;
    }

    /**
     * Unregister your Application.
     */
    public synchronized void unregisterApplicationAsLauncher() {
        Logger2.logDebug(logCategory, "MS-LL:MySpinLauncher/unregisterApplicationAsLauncher() called");
        // Unregistering twice throws NotRegisteredException; the launcher state handler is left
        // untouched.
        if (application == null) {
            throw new NotRegisteredException("You have to register your Application before using this.");
        }
        application.unregisterComponentCallbacks(launcherImpl);
        application = null;
        launcherImpl = null;
    }

    private MySpinLauncher() {

    }

}
