/*
 * Identifies an image by a path plus an integer id, with equality and hashing over both.
 */
package com.bosch.myspin.keyboardlib;

public class ImageKey {
    private int id;

    private String path;

    /**
     * Throws if path is null, shorter than 8 characters or ends in text that is not hex. The value
     * is parsed as a long and the cast keeps the low 32 bits, so "ffffffff" yields -1 rather than
     * failing.
     */
    public ImageKey(String path) {
        super();
        this.path = path;
        // the id is the last 8 hex digits of the path
        this.id = (int) Long.parseLong(path.substring(path.length() - 8), 16);
    }

    public ImageKey(String path, int id) {
        super();
        this.path = path;
        this.id = id;
    }

    /**
     * Returns the image path.
     * @return path of the image
     */
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageKey)) {
            return false;
        }
        ImageKey another = (ImageKey) o;
        // Two null paths compare by id alone, and a single null path never matches.
        if (this.path == null && another.path == null) {
            return this.id == another.id;
        }
        return this.path != null && another.path != null && this.path.equals(another.path) && this.id == another.id;
    }

    @Override
    public int hashCode() {
        return 31 * (this.path != null ? this.path.hashCode() : 0) + id;
    }

    @Override
    public String toString() {
        return "Image [path='" + path + "', id=" + id + "]";
    }
}
