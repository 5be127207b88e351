package com.bosch.myspin.keyboardlib;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A custom database helper for all persistence classes that use {@link android.content.Context}.
 */
public abstract class PersistenceDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The default database name for all package internal databases.
     */
    private static final String DATABASE_NAME = "default_database.db";
    /**
     * The current database version for all package internal databases.
     */
    private static final int VERSION = 1;
    /**
     * Set once by either constructor, which also reads its context.
     */
    protected ContextHolder persistenceService;

    /**
     * Creates a new {@link PersistenceDatabaseHelper}.
     * @param persistenceService A {@link ContextHolder} to enable getting a context.
     * @param dBName The name of the Database to be used for this object.
     * @param version The version of the Database to be used for this object.
     */
    protected PersistenceDatabaseHelper(ContextHolder persistenceService, String dBName, int version) {
        // Passes null as the cursor factory.
        super(persistenceService.getContext(), dBName, null, version);
        this.persistenceService = persistenceService;
    }

    public ContextHolder getPersistenceService() {
        return persistenceService;
    }

    /**
     * Creates a new {@link PersistenceDatabaseHelper}.
     * @param persistenceService A {@link ContextHolder} to enable getting a context.
     */
    public PersistenceDatabaseHelper(ContextHolder persistenceService) {
        // Every subclass that uses this constructor shares the file "default_database.db" at
        // version 1.
        super(persistenceService.getContext(), DATABASE_NAME, null, VERSION);
        this.persistenceService = persistenceService;
    }
}
