/*
 * Static helpers for files. They compute SHA-1 hex digests of bytes or of a file's full content
 * and compare them case-insensitively. They also turn a file URI into a File, delete folders
 * recursively, write bytes after making the parent folders, and read a stream to its end.
 */
package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the cloud services: cached icons named by the hex SHA-1 of their content, news files,
 * stored whitelists.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return the hex SHA-1 of the bytes
     */
    public static String hashOf(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x prints a negative byte as its unsigned value, so -1 becomes "ff". The 20-byte
            // digest therefore always gives 40 lowercase hex characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }

    public static String hashOf(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read into memory before hashing.
            return hashOf(readAllBytes(in));
        }
    }

    public static boolean matchesHash(byte[] bytes, String hash) {
        return hashOf(bytes).equalsIgnoreCase(hash);
    }

    public static boolean hasHash(File file, String hash) throws IOException {
        // A missing path or a folder gives false without reading anything.
        return file.isFile() && hashOf(file).equalsIgnoreCase(hash);
    }

    /**
     * @param uri a {@code file://} uri
     */
    public static File fromUri(String uri) {
        return new File(URI.create(uri).getPath());
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    /**
     * Deletes the file, or the folder with all that it holds.
     */
    public static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or a folder that cannot be listed, and the
        // recursion stops there. Children are deleted first because only an empty folder can be
        // deleted. Failures of delete are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bytes to the file at the path, making its folders first.
     */
    public static void writeFile(String path, byte[] content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs runs only when the parent folder is missing, and a failure becomes an
        // IOException.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Could not make the folder " + parent);
        }
        // FileOutputStream replaces any earlier content of the file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies only the n bytes of each read, because a read can fill just part of the buffer.
        // -1 marks the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
