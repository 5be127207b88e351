/*
 * A plain data holder mapped to a database table through ORMLite's DatabaseField annotations, with
 * one getter and setter for each column. messageId is marked id = true, which makes it the table's
 * primary key, so each stored message needs its own value. The content and icon are kept as path
 * strings rather than as their data. publishDate is a bare long, and this class gives no unit for
 * it.
 */
package com.bosch.myspin.keyboardlib;

import com.j256.ormlite.field.DatabaseField;

/**
 * A news message as the app shows it: its texts and the paths of its stored content and icon.
 */
public class NewsMessage {

    /**
     * ORMLite builds objects from rows through the implicit no-argument constructor, so a
     * constructor with parameters can only be added alongside a no-argument one.
     */
    @DatabaseField(id = true)
    private long messageId;

    @DatabaseField
    private String headline;

    @DatabaseField
    private String author;

    @DatabaseField
    private String summary;

    @DatabaseField
    private NewsPriority priority;

    @DatabaseField
    private long publishDate;

    /**
     * Only the location of the content is stored in this row, not the content itself; the same
     * holds for iconPath.
     */
    @DatabaseField
    private String contentPath;

    @DatabaseField
    private String iconPath;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public NewsPriority getPriority() {
        return priority;
    }

    public void setPriority(NewsPriority priority) {
        this.priority = priority;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
