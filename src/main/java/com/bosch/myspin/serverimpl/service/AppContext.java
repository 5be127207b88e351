/*
 * Holds one process-wide Android Context behind a lazily created singleton; setContext must run
 * before getContext, which otherwise throws a RuntimeException naming the class.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Context;

/**
 * Singleton for global access to Application Context
 */
public class AppContext {
    private static AppContext instance;
    private Context context;

    private boolean initialized;
    private void markInitialized(){
        // Passing null to setContext clears the flag again, so later getContext calls throw until
        // a non-null Context is set.
        this.initialized = (context != null);
    }

    private AppContext(){}

    public static synchronized AppContext getInstance(){
        if (instance == null){
            instance = new AppContext();
        }

        return instance;
    }

    private void checkInitialized(){
        if (!initialized){
            throw new RuntimeException(AppContext.class.getSimpleName()+" not initialized yet!");
        }
    }

    public Context getContext() throws RuntimeException {
        checkInitialized();

        return this.context;
    }

    public void setContext(Context c){
        this.context = c;
        markInitialized();
    }
}
