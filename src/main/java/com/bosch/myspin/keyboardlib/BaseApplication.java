package com.bosch.myspin.keyboardlib;

import android.app.Application;

/**
 * Base of the launcher app's Application class.
 */
public abstract class BaseApplication extends Application {
}
