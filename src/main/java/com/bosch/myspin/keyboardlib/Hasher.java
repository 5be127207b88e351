/*
 * Hash helpers built on the JDK MessageDigest: MD5 rendered as lowercase hex, and raw SHA-256
 * bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hasher {
    private static final Logger logger = LoggerFactory.getLogger("HashTool");

    /**
     * Compute the MD5 hash of data. Result is a 32 character hex value as string.
     *
     * @return MD5 result as hex string of given data.
     */
    public static String md5Hex(byte[] data) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 becomes an unchecked exception, whereas sha256 logs and returns an
            // empty array.
            throw new RuntimeException("JVM does not support MD5", e);
        }
        return toHex(md.digest(data));
    }

    public static byte[] sha256(String data) {
        // Stays empty if SHA-256 is unavailable, so callers get a zero-length array instead of an
        // exception.
        byte[] result = {};
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            result = md.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            logger.trace("Could not calculate hash: {}", e.getLocalizedMessage());
        }
        return result;
    }

    private static String toHex(byte[] digest) {
        // Signum 1 reads the bytes as a positive number, and %032x restores leading zeros. A
        // 16-byte digest starting with 0x00 still yields 32 characters.
        BigInteger bi = new BigInteger(1, digest);
        return String.format("%032x", bi);
    }
}
