package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.keyboardlib.SdkReturn;
import com.bosch.myspin.keyboardlib.SdkPersistenceHandler;
import com.bosch.myspin.keyboardlib.FileUtils;
import com.bosch.myspin.keyboardlib.NewsMessage;
import com.bosch.myspin.keyboardlib.SdkContext;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class providing methods for persisting news on the device and receiving
 * persisted news on the device.
 *
 *
 */
public class NewsPersistenceHandler extends SdkPersistenceHandler<NewsDatabaseOpenHelper> {

    private static final Logger LOG = LoggerFactory.getLogger("NewsPersistenceHandler");
    private String baseDirectory;
    private Dao<InternalNewsMessage, Long> newsDao;
    private Dao<NewsResource, Long> resourceDao;

    /**
     * Creates a new {@link NewsPersistenceHandler} instance.
     *
     * @param persistenceService the persistence service.
     */
    public NewsPersistenceHandler(SdkContext persistenceService) {
        super(NewsDatabaseOpenHelper.class, persistenceService);
        baseDirectory = persistenceService.getBaseDirectory();
        newsDao = helper.getDaoNews();
        resourceDao = helper.getDaoResources();
    }

    private void deleteMessageFiles(List<InternalNewsMessage> entries) throws IOException {
        for (NewsMessage news : entries) {
            FileUtils.deleteRecursive(new File(baseDirectory + File.separator + news.getMessageId()));
        }
    }

    private void storeResourceFile(String filePath, long relatedMessageId, byte[] content) throws IOException {
        String folder = baseDirectory + File.separator + relatedMessageId;
        String folderPath = new File(folder).getCanonicalPath() + File.separator;
        // Canonical paths resolve ".." and symlinks. For example, with folder /base/7, "../8/x"
        // resolves to /base/8/x, which lacks the prefix "/base/7/" and is rejected.
        String targetPath = new File(folder + File.separator + filePath).getCanonicalPath();
        // The trailing separator makes the check reject a sibling such as /base/70 when the folder
        // is /base/7.
        if (!targetPath.startsWith(folderPath)) {
            throw new IOException("Resource path is outside of the message folder: " + filePath);
        }
        FileUtils.writeFile(folder + File.separator + filePath, content);
    }

    /**
     * Deletes all news from persistence asynchronously.
     *
     * @param callback the callback to notify when the async call has finished.
     */
    public void deleteAllAsync(SdkReturn<Boolean> callback) {
        //@formatter:off
        execute(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return deleteAll();
            }
        }, callback);
    }

    /**
     * Returns true only when at least one message existed. Resource rows are cleared regardless.
     */
    public synchronized boolean deleteAll() throws SQLException, IOException {
        List<InternalNewsMessage> newsMessages = newsDao.queryForAll();
        deleteMessageFiles(newsMessages);
        newsDao.delete(newsMessages);
        resourceDao.delete(resourceDao.queryForAll());
        return newsMessages.size() > 0;
    }

    /**
     * Returns all complete news entries in the persistence.
     *
     * @return {@link List} containing the entries.
     * @throws SQLException if database access fails.
     */
    public synchronized List<NewsMessage> getCompleteMessages() throws SQLException {
        List<NewsMessage> messages = new ArrayList<NewsMessage>();
        // Content and icon paths are not stored. They are derived here from the base directory and
        // the message id.
        List<InternalNewsMessage> newsEntries = newsDao.queryForEq("complete", Boolean.TRUE);
        for (NewsMessage news : newsEntries) {
            String contentPath = baseDirectory + File.separator + news.getMessageId();
            news.setContentPath(contentPath);
            news.setIconPath(contentPath + File.separator + news.getMessageId() + ".png");
            messages.add(news);
        }
        return messages;
    }

    /**
     * Returns all resources that are associated with a message.
     *
     * @param callback the callback to notify the query result.
     */
    public void queryAllResourcesAsync(SdkReturn<List<NewsResource>> callback) {
        //@formatter:off
        execute(new Callable<List<NewsResource>>() {

            @Override
            public List<NewsResource> call() throws Exception {
                return resourceDao.queryForAll();
            }
        }, callback);
    }

    /**
     * Deletes all expired news from the persistence asynchronously.
     *
     * @param callback the callback to notify when the async call has finished.
     */
    public void deleteExpiredAsync(SdkReturn<Boolean> callback) {
        //@formatter:off
        execute(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Seconds, not milliseconds, to match expiryDate. For example, 1700000000123 ms
                // becomes 1700000000.
                Long currentTimestamp = System.currentTimeMillis() / 1000;
                //@formatter:off
                PreparedQuery<InternalNewsMessage> query = newsDao.queryBuilder().
                        where().lt("expiryDate", currentTimestamp)
                        .prepare();
                //@formatter:on
                List<InternalNewsMessage> expiredNews = newsDao.query(query);
                newsDao.delete(expiredNews);
                // Rows are deleted before the files, so an IO failure here leaves orphan folders
                // but no rows pointing at missing files.
                deleteMessageFiles(expiredNews);
                return expiredNews.size() > 0;
            }
        }, callback);
    }

    /**
     * Deletes all news whose id isn't contained in the given {@link Set}.
     *
     * @param newsIds set containing all newsIds which shall be preserved.
     * @return {@link Set} containing all deleted news ids as {@link Long}.
     * @throws SQLException if database access failed.
     * @throws IOException if file access failed.
     */
    public Set<Long> deleteMessagesNotIn(Set<Long> newsIds) throws SQLException, IOException {
        Set<Long> deletedIds = new HashSet<Long>();
        List<InternalNewsMessage> allNews = newsDao.queryForAll();
        for (InternalNewsMessage news : allNews) {
            if (!newsIds.contains(news.getMessageId())) {
                newsDao.delete(news);
                deleteMessageFiles(Collections.singletonList(news));
                deletedIds.add(news.getMessageId());
            }
        }
        return deletedIds;
    }

    /**
     * Stores the given news to the persistence asynchronously.
     *
     * @param messages news to store.
     * @param callback the callback to notify when the store has finished.
     */
    public void storeMessagesAsync(final Set<InternalNewsMessage> messages,
            SdkReturn<Set<InternalNewsMessage>> callback) {
        //@formatter:off
        execute(new Callable<Set<InternalNewsMessage>>() {

            @Override
            public Set<InternalNewsMessage> call() throws Exception {
                for (InternalNewsMessage message : messages) {
                    for (NewsResource resource : message.getAssociatedResourceUris()) {
                        // These resource rows are created again on every store of the same
                        // message, because create, not createOrUpdate, is used.
                        resourceDao.create(resource);
                    }
                    // A message without resources has nothing to wait for and is complete at once.
                    if (message.getAssociatedResourceUris().size() == 0) {
                        message.setComplete(true);
                    }
                    newsDao.createOrUpdate(message);
                    String messageFolder = baseDirectory + File.separator + message.getMessageId();
                    FileUtils.writeFile(messageFolder + File.separator + "index.html", message.getContent()
                            .getBytes(Charset.forName("utf-8")));
                    // The icon file name must match the path derived in getCompleteMessages, which
                    // is the message id followed by ".png".
                    FileUtils.writeFile(messageFolder + File.separator + message.getMessageId() + ".png",
                            message.getIcon());
                }
                return messages;
            }
        }, callback);
    }

    /**
     * Stores a resource to the persistence asynchronously, which is associated with a message.
     *
     * @param resourceUri Uri of the resource.
     * @param content     content of the resource.
     * @param filePath    filepath to store the resource to.
     * @param callback    the callback to notify when the store has finished.
     */
    public void storeResource(final String resourceUri, final byte[] content, final String filePath,
            SdkReturn<Boolean> callback) {
        //@formatter:off
        execute(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                List<NewsResource> matchingNewsEntries = resourceDao.queryForEq("uri", resourceUri);
                if (matchingNewsEntries.isEmpty()) {
                    return false;
                }

                boolean success = false;
                NewsResource originalResource = matchingNewsEntries.get(0);
                // The file is written before the rows are deleted, so a write failure keeps the
                // resource outstanding.
                storeResourceFile(filePath, originalResource.getMessageId(), content);
                // Every row with this URI is removed, including duplicates for the same URI.
                resourceDao.delete(matchingNewsEntries);
                // The message is marked complete only when no outstanding resource remains.
                // Otherwise the result is false even though the file was stored.
                if (resourceDao.queryForEq("messageId", originalResource.getMessageId()).size() == 0) {
                    InternalNewsMessage newsEntry = newsDao.queryForId(originalResource.getMessageId());
                    if (newsEntry != null) {
                        newsEntry.setComplete(true);
                        success = newsDao.update(newsEntry) == 1;
                    }
                }
                return success;
            }
        }, callback);
    }
}
