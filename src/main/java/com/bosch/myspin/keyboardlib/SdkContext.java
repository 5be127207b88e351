/*
 * Supplies an Android Context and a base directory path to the persistence code built on it, such
 * as SdkDatabaseOpenHelper.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

/**
 * What the stores of a live service need: the app's context and the folder for their files.
 */
public interface SdkContext {

    Context getContext();

    String getBaseDirectory();
}
