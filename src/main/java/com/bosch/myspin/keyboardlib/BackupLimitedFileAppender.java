package com.bosch.myspin.keyboardlib;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.helpers.LogLog;

/**
 * This class implements a daily rolling file log appender which limits the number of backup files
 */
public class BackupLimitedFileAppender extends DailyRollingFileAppender {

    /**
     * The maximum number of backup files
     */
    protected int maxBackupIndex = 1;

    /**
     * Returns a list of backup files
     * 
     * @return list of Files
     * @throws IOException in case of errors
     */
    private List<LogFile> listBackupFiles() throws IOException {
        List<LogFile> fileList = new ArrayList<LogFile>();
        // Accepts every name that begins with the log file's base name, so the active log file is
        // listed alongside its backups.
        FilenameFilter filenameFilterBackupFiles = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String dirName = dir.getPath();
                LogLog.debug("directory name: " + dirName);
                if (new File(fileName).getParent() != null) {
                    // Strips the directory part and its separator so that only the base name is
                    // compared with the entries.
                    return name.startsWith(fileName.substring(dirName.length() + 1));
                } else {
                    return name.startsWith(fileName);
                }
            }
        };

        if (fileName == null) {
            throw new IOException("filename is null");
        }

        File masterFile = new File(fileName);
        String searchDir = masterFile.getParent();
        // A bare relative name has no parent, so the directory is recovered by cutting the name
        // off its absolute path.
        if (masterFile.exists() && masterFile.getParent() == null) {
            // its possible that the filename does not provide an absolute path
            // so we try to deduce the path
            String absFileName = masterFile.getAbsolutePath();
            int i = absFileName.lastIndexOf(fileName);
            searchDir = absFileName.substring(0, i);
        }
        File searchDirFile = new File(searchDir);
        String[] nameList = searchDirFile.list(filenameFilterBackupFiles);

        // File.list returns null when the directory does not exist or cannot be read; the result
        // is then an empty list.
        if (nameList != null) {
            for (int i = 0; i < nameList.length; i++) {
                fileList.add(new LogFile(searchDirFile + System.getProperty("file.separator")
                        + nameList[i]));
            }
        }
        return fileList;
    }

    /**
     * Deletes the oldest log files beyond the maximum backup index
     */
    public void pruneBackups() throws IOException {
        List<LogFile> logFileList = listBackupFiles();
        // Sorting uses the ordering defined by LogFile, and deletion starts from the front of the
        // list.
        Collections.sort(logFileList);

        if (logFileList.size() > maxBackupIndex) {
            // The extra 1 keeps the active file as well, e.g. 5 files with maxBackupIndex 1 delete
            // 3 and keep 2.
            int removeCount = logFileList.size() - (maxBackupIndex + 1);
            for (int i = 0; i < removeCount; i++) {
                logFileList.get(i).delete();
            }
        }
    }

    /**
     * Set the maximum number of backup files.
     * 
     * @param maxBackupIndex
     *            the maximum number of backup files
     */
    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }
}
