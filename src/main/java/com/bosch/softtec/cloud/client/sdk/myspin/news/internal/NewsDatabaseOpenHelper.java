/*
 * Opens the "news.db" database at schema version 2 through the SDK helper base class and hands out
 * two ORMLite DAOs, one for news messages and one for the resource rows those messages are still
 * waiting for. When the tables are first created and a legacy database file named "news" exists,
 * onCreate runs the version-1 migration. In that migration, onUpgrade opens the legacy file with a
 * bare SQLiteOpenHelper. loadDatabaseVersion1News then reads its message rows, using
 * loadDatabaseVersion1Resources to find which were incomplete. The surviving messages are inserted
 * through daoNews, which the constructor fetched.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bosch.myspin.keyboardlib.SdkDatabaseOpenHelper;
import com.bosch.myspin.keyboardlib.NewsPriority;
import com.bosch.myspin.keyboardlib.SdkContext;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class providing access methods to the news database.
 * 
 *
 */
public class NewsDatabaseOpenHelper extends SdkDatabaseOpenHelper {

	private static final Logger LOG = LoggerFactory.getLogger("NewsDatabaseOpenHelper");

	private static final int DATABASE_VERSION = 2;

	private static final String DATABASE_NAME = "news.db";

	private Dao<InternalNewsMessage, Long> daoNews;

	private Dao<NewsResource, Long> daoResources;

	/**
	 * Creates a new {@link NewsDatabaseOpenHelper} instance.
	 * 
	 * @param persistenceService the persistence service.
	 */
	public NewsDatabaseOpenHelper(SdkContext persistenceService) {
		super(persistenceService, DATABASE_NAME, DATABASE_VERSION);
		try {
			daoNews = getDao(InternalNewsMessage.class);
			daoResources = getDao(NewsResource.class);
		} catch (SQLException e) {
			LOG.warn("Failed to get the Dao's for news persistence handling!");
		}
	}

	/**
	 * Builds InternalNewsMessage objects from the legacy "news_messages" table. A message counts
	 * as complete only if its ID is absent from the legacy missing-resources list. It is kept only
	 * when complete and when its icon file exists at baseDirectory/ID/ID.png. For example, message
	 * 42 with a row in missing_news_resources is set incomplete and dropped. Content and icon
	 * paths use the same base directory that NewsPersistenceHandler uses.
	 */
	private List<InternalNewsMessage> loadDatabaseVersion1News(SQLiteOpenHelper messageDatabaseHelper) {
		List<InternalNewsMessage> ret = new ArrayList<InternalNewsMessage>();
		Cursor cursor = null;
		try {
			List<Long> complete = loadDatabaseVersion1Resources(messageDatabaseHelper);
			cursor = messageDatabaseHelper.getReadableDatabase().query(true, "news_messages", null, null, null, null,
					null, null, null);
			while (cursor.moveToNext()) {
				InternalNewsMessage message = new InternalNewsMessage();
				message.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
				message.setHeadline(cursor.getString(cursor.getColumnIndex("headline")));
				message.setPublishDate(cursor.getLong(cursor.getColumnIndex("publish_date")));
				message.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				message.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
				message.setPriority(NewsPriority.fromValue(cursor.getInt(cursor.getColumnIndex("priority"))));
				message.setComplete(!(complete.contains(message.getMessageId())));
				message.setExpiryDate(cursor.getLong(cursor.getColumnIndex("expiry_date")));
				String directory = persistenceService.getBaseDirectory() + File.separator + message.getMessageId();
				message.setContentPath(directory);
				message.setIconPath(directory + File.separator + message.getMessageId() + ".png");
				if (new File(message.getIconPath()).exists() && message.getComplete()) {
					ret.add(message);
				}
			}
		} finally {
			// The cursor is still null if the query itself threw, so it is only closed when it was
			// opened.
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Collects message IDs from the legacy missing_news_resources table. An ID can appear once per
	 * missing resource, and the caller only tests membership, so repeats do no harm.
	 */
	private List<Long> loadDatabaseVersion1Resources(SQLiteOpenHelper messageDatabaseHelper) {
		List<Long> ret = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			cursor = messageDatabaseHelper.getReadableDatabase().query(true, "missing_news_resources", null, null,
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				ret.add(cursor.getLong(cursor.getColumnIndex("news_messages_message_id")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Legacy version-1 data lives in a separate database file called "news" in the app's database
	 * directory, not in news.db.
	 */
	private Boolean oldDatabaseExists() {
		return persistenceService.getContext().getDatabasePath("news").exists();
	}

	/**
	 * Getter for {@link #daoNews}.
	 * 
	 * @return The Dao for accessing the database.
	 */
	public Dao<InternalNewsMessage, Long> getDaoNews() {
		return daoNews;
	}

	/**
	 * Getter for {@link #daoResources}.
	 * 
	 * @return The Dao for accessing the database.
	 */
	public Dao<NewsResource, Long> getDaoResources() {
		return daoResources;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, InternalNewsMessage.class);
			TableUtils.createTable(connectionSource, NewsResource.class);
			// On a freshly created news.db, an existing legacy file is treated as version 1 and
			// migrated into the new tables immediately.
			if (oldDatabaseExists()) {
				onUpgrade(sqliteDatabase, connectionSource, 1, DATABASE_VERSION);
			}
		} catch (SQLException e) {
			// Table creation errors are only logged here and not passed on to the caller.
			LOG.warn("Failed to create tables for the news database!");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		LOG.info("Upgrading db from v. " + oldVersion + " to " + newVersion + ".");
		// Only an upgrade starting from version 1 migrates data; any other old version is just
		// logged.
		if (oldVersion == 1) {
			// The anonymous helper declares version 1 with empty onCreate and onUpgrade, so it
			// only opens the existing legacy file without changing its schema.
			SQLiteOpenHelper messageDatabaseHelper = new SQLiteOpenHelper(persistenceService.getContext(), "news",
					null, 1) {

				@Override
				public void onCreate(SQLiteDatabase database) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				}
			};
			List<InternalNewsMessage> oldNewsMessages = loadDatabaseVersion1News(messageDatabaseHelper);
			for (InternalNewsMessage news : oldNewsMessages) {
				try {
					// When inserting one message fails, the error is logged with its ID and the
					// loop goes on with the next message.
					daoNews.create(news);
				} catch (Exception e) {
					LOG.warn("Could not migrate news message with ID: {} - {}", news.getMessageId(),
							e.getLocalizedMessage());
				} finally {
					persistenceService.getContext().deleteDatabase("news");
				}
			}
		}
	}

}
