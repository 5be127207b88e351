package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.database.sqlite.SQLiteDatabase;

import com.bosch.myspin.keyboardlib.SdkContext;
import com.bosch.myspin.keyboardlib.SdkDatabaseOpenHelper;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link SdkDatabaseOpenHelper} for the analytics persistence database (creation and version upgrade).
 */
public class AnalyticsDatabaseOpenHelper extends SdkDatabaseOpenHelper {
    /**
     * Names
     */
    private static final String DATABASE_NAME = "client_events.db";
    /**
     * Version is important for migration
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * SDK logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger("AnalyticsDatabaseOpenHelper");
    /**
     * Database access
     */
    private Dao<AnalyticsEvent, Long> daoAnalytics;
    /**
     * Database access
     */
    private Dao<AnalyticsEventProperty, Long> daoEventProperties;

    /**
     * This constructor also gets the DB access objects for
     * {@link AnalyticsEvent}s and {@link AnalyticsEventProperty}s.
     *
     * @param context the SDK context to use
     */
    public AnalyticsDatabaseOpenHelper(final SdkContext context) {
        // The base class receives the name and version; the DAO lookups below depend on that
        // helper being set up first.
        super(context, DATABASE_NAME, DATABASE_VERSION);
        try {
            daoAnalytics = getDao(AnalyticsEvent.class);
            daoEventProperties = getDao(AnalyticsEventProperty.class);
        } catch (final SQLException e) {
            // On failure both DAO fields may stay null, and every later getter returns that null.
            LOG.warn("Failed to get the Dao's for analytics persistence handling!");
        }
    }

    /**
     * Migrates the database version 4. Mainly it drops their old tables
     *
     * @param database to process migration
     */
    private void migrateDatabaseVersion4(final SQLiteDatabase database) {
        // Old table names are dropped with IF EXISTS, so running this on a database without them
        // does nothing.
        database.execSQL("DROP TABLE IF EXISTS clientevents");
        database.execSQL("DROP TABLE IF EXISTS client_event_data");
    }

    /**
     * @return the DB access object for AnalyticsEvents
     */
    public Dao<AnalyticsEvent, Long> getDaoAnalytics() {
        return daoAnalytics;
    }

    /**
     * @return the DB access object for EventProperties
     */
    public Dao<AnalyticsEventProperty, Long> getDaoEventProperties() {
        return daoEventProperties;
    }

    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
        try {
            // Events are created before their properties, and the Region and Language tables are
            // created alongside them in the same database.
            TableUtils.createTable(connectionSource, AnalyticsEvent.class);
            TableUtils.createTable(connectionSource, AnalyticsEventProperty.class);
            TableUtils.createTable(connectionSource, Region.class);
            TableUtils.createTable(connectionSource, Language.class);

            // a freshly created database runs the upgrade step as well, so old tables get dropped
            onUpgrade(database, connectionSource, DATABASE_VERSION, DATABASE_VERSION);
        } catch (final SQLException e) {
            LOG.warn("Failed to create tables for the analytics database!");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
        LOG.trace("Upgrading db from v. " + oldVersion + " to " + newVersion + ".");

        // Only an old version of exactly 4 triggers the drop; any other old version just logs.
        if (oldVersion == 4) {
            migrateDatabaseVersion4(database);
        }

    }

}
