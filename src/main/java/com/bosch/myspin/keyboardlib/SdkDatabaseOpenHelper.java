/*
 * Opens a named, versioned SQLite database through ORMLite with the Context of the given
 * SdkContext and the default cursor factory (null). It keeps the SdkContext for subclasses, which
 * supply the create and upgrade logic.
 */
package com.bosch.myspin.keyboardlib;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * The ORMLite database of a live service.
 */
public abstract class SdkDatabaseOpenHelper extends OrmLiteSqliteOpenHelper {
    protected final SdkContext persistenceService;

    public SdkDatabaseOpenHelper(SdkContext persistenceService, String databaseName, int databaseVersion) {
        super(persistenceService.getContext(), databaseName, null, databaseVersion);
        this.persistenceService = persistenceService;
    }
}
