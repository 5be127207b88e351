/*
 * Stores whitelist data encrypted on disk in two fixed files, current and updated, under a
 * directory given to configure. Writes serialize a WhitelistResponse with Thrift, encrypt it with
 * AES/GCM under a fresh random 12-byte IV and place that IV in front of the ciphertext. Reads try
 * that layout first and then fall back to two older layouts that use a fixed IV. The key and file
 * paths are static shared state, so configure must run before any other call. An update is staged
 * in the updated file, and promoteUpdated then replaces the current file with it.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WhitelistCrypto {

    private static final Logger LOG = LoggerFactory.getLogger("CryptoFileTool");

    private static final int GCM_IV_LENGTH = 12;
    private static final int GCM_TAG_LENGTH = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * These are set only by configure; before that they are null, so reading, writing and
     * existence checks throw NullPointerException, while the delete helpers skip a null file.
     */
    private static byte[] key;
    private static File currentFile;
    private static File updatedFile;

    public static void configure(byte[] secretKey, String whitelistLocation) {
        key = secretKey;
        currentFile = new File(whitelistLocation + File.separator + "current_wl");
        updatedFile = new File(whitelistLocation + File.separator + "updated_wl");
    }

    /**
     * Builds the cipher for the two fixed-IV layouts: GCM when oldCipherSpec is false, CBC with
     * PKCS5 padding when true. Both use the same 16-byte IV and the configured key.
     */
    private static Cipher createCipher(int cipherMode, boolean oldCipherSpec) throws IOException {
        Cipher cipher;
        try {
            String cipherSpec = oldCipherSpec ? "AES/CBC/PKCS5Padding" : "AES/GCM/NoPadding";
            cipher = Cipher.getInstance(cipherSpec);
            final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The IV is built from a fixed string, padded with zeros to 16 bytes
            final byte[] ivBytes = new byte[16];
            final byte[] ivPartBytes = "com.bosch.myspin".getBytes();
            // The copy length is capped at 16, so a longer string is cut off and a shorter one
            // leaves trailing zero bytes.
            System.arraycopy(ivPartBytes, 0, ivBytes, 0,
                    ivPartBytes.length <= ivBytes.length ? ivPartBytes.length : ivBytes.length);
            cipher.init(cipherMode, keySpec, new IvParameterSpec(ivBytes));
        } catch (GeneralSecurityException e) {
            LOG.error(e.getMessage(), e);
            // Setup failures are wrapped in IOException so that readWhitelist's fallback chain
            // catches them like read errors.
            throw new IOException(e);
        }
        return cipher;
    }

    private static Cipher createGcmCipher(int cipherMode, byte[] ivBytes) throws IOException {
        try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCM_TAG_LENGTH is given in bits, so the authentication tag is 16 bytes.
            cipher.init(cipherMode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(GCM_TAG_LENGTH, ivBytes));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readDecryptedWithIv(File file) throws IOException {
        try (final InputStream in = new FileInputStream(file);
             final BufferedInputStream bin = new BufferedInputStream(in);
             final DataInputStream din = new DataInputStream(bin)) {
            final byte[] ivBytes = new byte[GCM_IV_LENGTH];
            // The first 12 bytes are the IV written by writeEncrypted; a shorter file throws
            // EOFException, which readWhitelist treats as a cue to try the older layouts.
            din.readFully(ivBytes);
            try (final CipherInputStream cin = new CipherInputStream(din, createGcmCipher(Cipher.DECRYPT_MODE, ivBytes))) {
                return FileUtils.readAllBytes(cin);
            }
        }
    }

    private static byte[] readDecrypted(File file, boolean oldCipherSpec) throws IOException {
        try (final InputStream in = new FileInputStream(file);
             final BufferedInputStream bin = new BufferedInputStream(in);
             final CipherInputStream cin = new CipherInputStream(bin, createCipher(Cipher.DECRYPT_MODE, oldCipherSpec))) {
            return FileUtils.readAllBytes(cin);
        }
    }

    private static void deleteQuietly(File whitelistFile) {
        if (whitelistFile != null) {
            //noinspection ResultOfMethodCallIgnored
            whitelistFile.delete();
        }
    }

    public static void deleteCurrent() {
        deleteQuietly(currentFile);
    }

    public static void deleteUpdated() {
        deleteQuietly(updatedFile);
    }

    private static void writeEncrypted(String data, File file) throws IOException {
        final byte[] ivBytes = new byte[GCM_IV_LENGTH];
        RANDOM.nextBytes(ivBytes);
        final Cipher cipher = createGcmCipher(Cipher.ENCRYPT_MODE, ivBytes);
        try (FileOutputStream out = new FileOutputStream(file);
             BufferedOutputStream bout = new BufferedOutputStream(out);
             CipherOutputStream cout = new CipherOutputStream(bout, cipher)) {
            // The IV goes to bout directly, so it is stored unencrypted ahead of the ciphertext;
            // closing cout at the end of the try block flushes the final block and the GCM tag.
            bout.write(ivBytes);
            cout.write(data.getBytes());
        }
    }

    private static boolean fileExists(File file) {
        return file.exists() && file.isFile();
    }

    public static boolean hasCurrent() {
        return fileExists(currentFile);
    }

    public static boolean hasUpdated() {
        return fileExists(updatedFile);
    }

    public static Date lastModified() {
        // Reports the updated file's time when that file exists, otherwise the current file's;
        // File.lastModified returns 0 for a missing file, which gives the epoch.
        return updatedFile.exists() ? new Date(updatedFile.lastModified()) : new Date(currentFile.lastModified());
    }

    public static WhitelistResponse readWhitelist(File file) throws IOException {
        byte[] bytes;
        try {
            // Read a whitelist encrypted with AES/GCM/NoPadding and a random IV stored in front of the data
            bytes = readDecryptedWithIv(file);
        } catch (IOException ivException) {
            try {
                // Read a whitelist encrypted with AES/GCM/NoPadding and the fixed IV
                bytes = readDecrypted(file, false);
            } catch (IOException e) {
                // For backwards compatibility: Retry to decrypt with old encryption mode used before v2.9
                LOG.warn("Whitelist decryption failed. For backwards compatibility: Retry to decrypt with old encryption mode used before v2.9", e);
                bytes = readDecrypted(file, true);
            }
        }
        // Whichever layout succeeded, the plaintext bytes are parsed as a Thrift whitelist.
        return WhitelistThriftTool.parseWhitelist(new ByteArrayInputStream(bytes));
    }

    public static WhitelistResponse readCurrent() throws IOException {
        return readWhitelist(currentFile);
    }

    public static WhitelistResponse readWhitelistStream(InputStream in) throws IOException {
        return WhitelistThriftTool.parseWhitelist(in);
    }

    public static WhitelistResponse readUpdated() throws IOException {
        return readWhitelist(updatedFile);
    }

    public static void promoteUpdated() {
        // The current file is deleted first so that the updated file can be renamed into its
        // place.
        deleteCurrent();
        updatedFile.renameTo(currentFile);
    }

    private static void writeWhitelist(File file, WhitelistResponse wl) throws TException, IOException {
        // The whitelist is serialized to a string and written through writeEncrypted, so every
        // save uses the random-IV layout with a new IV.
        String serializedWhitelist = ThriftSerializer.serializeToString(wl);
        writeEncrypted(serializedWhitelist, file);
    }

    public static void saveCurrent(WhitelistResponse whitelist) throws TException, IOException {
        writeWhitelist(currentFile, whitelist);
    }

    public static void saveUpdated(WhitelistResponse whitelist) throws TException, IOException {
        writeWhitelist(updatedFile, whitelist);
    }
}
