/*
 * A File that sorts by last-modified time, oldest first; two files with the same time compare as
 * equal even if their paths differ.
 */
package com.bosch.myspin.keyboardlib;

import java.io.File;
import java.io.Serializable;

class LogFile extends File implements Serializable, Comparable<File> {

    public LogFile(String pathname) {
        super(pathname);
    }

    @Override
    public int compareTo(File another) {
        // A missing file reports 0 here, so it sorts before existing ones.
        long lastModified = lastModified();
        long lastModified2 = another.lastModified();
        if (lastModified < lastModified2) {
            return -1;
        }
        return lastModified == lastModified2 ? 0 : 1;
    }
}
