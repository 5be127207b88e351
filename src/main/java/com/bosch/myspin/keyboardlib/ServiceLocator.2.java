package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;

public final class ServiceLocator {

    public static MySpinControllerImpl getControllerImpl() throws ControllerException {
        LauncherController launcher = MySpinLauncher.getInstance().requireLauncher();
        if (!(launcher instanceof MySpinControllerImpl)) {
            throw new ControllerException("MySpinLauncher didn't return an instance of MySpinControllerImpl.");
        } else {
            return (MySpinControllerImpl)launcher;
        }
    }
    public static ListenerSource getPrivateController() throws ControllerException{
        LauncherController launcher = MySpinLauncher.getInstance().requireLauncher();
        if (!(launcher instanceof ListenerSource)) {
            throw new ControllerException("MySpinLauncher didn't return an instance of PrivateMySpinController.");
        } else {
            return (ListenerSource)launcher;
        }
    }
}
