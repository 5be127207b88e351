/*
 * Turns a string into its 32-byte SHA-256 digest over the UTF-8 bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text, for ids that leave the phone only hashed.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static byte[] hash(String data) {
        try {
            // A fresh MessageDigest is created on each call, so concurrent callers share no digest
            // state. A null string throws NullPointerException.
            return MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this path is not expected in
            // practice.
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
