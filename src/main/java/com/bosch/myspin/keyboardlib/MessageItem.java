/*
 * Adapts a news message to the AppEntry interface by mapping message state onto the entry's
 * members. Locked means read, pinned means deleted and visible means new. The package name is the
 * headline, the label is the summary and the version is the formatted publish date. Each setter
 * stores its flag, then passes the id and all three current flags to the listener.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.AppEntry;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Wraps a news message as an app entry and reports changes of its read,
 * deleted and new flags to a listener.
 */
public class MessageItem implements AppEntry {

    private NewsMessage message;
    private MessageItem.StateListener   listener;
    private boolean read;
    private boolean deleted;
    private boolean unseen;

    /**
     * The listener is called by every setter, so it must not be null if any setter is used.
     */
    public MessageItem(NewsMessage message, boolean read, boolean deleted, boolean unseen, StateListener listener) {
        this.message = message;
        this.read    = read;
        this.deleted = deleted;
        this.unseen  = unseen;
        this.listener = listener;
    }

    public long getId() {
        return this.message.getMessageId();
    }

    @Override
    public String getPackageName() {
        return this.message.getHeadline();
    }

    @Override
    public boolean isLocked() {
        return this.read;
    }

    @Override
    public boolean isVisible() {
        return this.unseen;
    }

    @Override
    public void setLocked(boolean locked) {
        this.read = locked;
        this.listener.onChanged(getId(), this.read, this.isPinned(), this.isVisible());

    }

    @Override
    public void setVisible(boolean active) {
        this.unseen = active;
        this.listener.onChanged(getId(), this.isLocked(), this.isPinned(), this.unseen);
    }

    @Override
    public boolean isPinned() {
        return this.deleted;
    }

    @Override
    public void setPinned(boolean pinned) {
        this.deleted = pinned;
        this.listener.onChanged(getId(), this.isLocked(), this.deleted, this.isVisible());
    }

    public String getAuthor() {
        return this.message.getAuthor();
    }

    public Priority getPriority() {
        // Returns null when the message has no priority; otherwise it converts the priority by its
        // value into this package's Priority.
        if (this.message.getPriority() == null) return null;
        return Priority.fromValue(this.message.getPriority().getValue());
    }

    @Override
    public File getIconFile() {
        // The icon file is the content directory itself, given as a path that ends with a
        // separator.
        String DATA_DIR = this.message.getContentPath() + File.separator;
        return new File(DATA_DIR);
    }

    @Override
    public File getDataFile() {
        String DATA_DIR = this.message.getContentPath() + File.separator;
        // Points at index.html inside the content directory; for example, a content path of /a/b
        // gives /a/b/index.html.
        DATA_DIR += "index.html";
        return new File(DATA_DIR);
    }

    @Override
    public String getVersion() {
        // The publish date is read as seconds and multiplied to milliseconds, then formatted as a
        // date only, in the default locale.
        Date time = new Date(this.message.getPublishDate() * 1000L);
        DateFormat fmt = DateFormat.getDateInstance();
        return fmt.format(time);
    }

    @Override
    public long getLastModified() {
        return this.message.getPublishDate();
    }

    @Override
    public int compareTo(AppEntry o) {
        // Sorts newer messages first: if this was modified at 100 and o at 200, signum(100) is 1,
        // so this sorts after o.
        return Long.signum(o.getLastModified() - this.getLastModified());
    }

    @Override
    public String getLabel() {
        return this.message.getSummary();
    }

    @Override
    public String getSourcePath() {
        return this.message.getIconPath();
    }

    @Override
    public String toString() {
        String text = "";
        text = text.concat("Id = " + getId());
        text = text.concat(", IsRead = " + isLocked());
        text = text.concat(", IsDeleted = " + isPinned());
        text = text.concat(", IsNew = " + isVisible());
        text = text.concat(", Headline = " + getPackageName());
        text = text.concat(", Summary = " + getLabel());
        text = text.concat(", Author = " + getAuthor());
        text = text.concat(", PublishDate = " + getVersion());
        text = text.concat(", ContentPath = " + this.message.getContentPath());
        text = text.concat(", IconPath = " + getSourcePath());
        text = text.concat(", Priority = " + getPriority());
        return text;
    }

    /**
     * Every change reports all three flags, not just the one that changed.
     */
    public interface StateListener {
        void onChanged(long id, boolean read, boolean deleted, boolean unseen);
    }
}
