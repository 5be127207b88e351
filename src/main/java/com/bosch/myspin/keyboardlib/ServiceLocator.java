package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;

/**
 * Provides services depending on the currently registered regions, which are updated through
 * {@link #updateRegions(Region, Region)}.
 */
public interface ServiceLocator {

    /**
     * Returns the requested service.
     *
     * @param type is the type of the service.
     * @param <T> should be the class of the requested service.
     * @return the requested service.
     * @throws ServiceNotAvailableException if the service is not available.
     */
    <T extends Feature> T getService(final Class<T> type) throws ServiceNotAvailableException;

    /**
     * Removes a service.
     *
     * @param service type of the service to remove
     */
    void removeService(final Class<? extends Feature> service);

    /**
     * Updates the regions.
     *
     * @param oldRegion is the old region.
     * @param newRegion is the new region.
     */
    void updateRegions(final Region oldRegion, final Region newRegion);

    /**
     * Resets the service locator.
     */
    void reset();

    static MySpinControllerImpl getControllerImpl() throws ControllerException {
        LauncherController launcher = MySpinLauncher.getInstance().requireLauncher();
        if (!(launcher instanceof MySpinControllerImpl)) {
            throw new ControllerException("MySpinLauncher didn't return an instance of MySpinControllerImpl.");
        } else {
            return (MySpinControllerImpl)launcher;
        }
    }

    static ListenerSource getPrivateController() throws ControllerException{
        LauncherController launcher = MySpinLauncher.getInstance().requireLauncher();
        if (!(launcher instanceof ListenerSource)) {
            throw new ControllerException("MySpinLauncher didn't return an instance of PrivateMySpinController.");
        } else {
            return (ListenerSource)launcher;
        }
    }
}
