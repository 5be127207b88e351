/*
 * Host endpoint with address, port, key store and a mutable failure counter; identity rests on
 * address and port alone, and FailureComparator orders hosts by how often they failed.
 */
package com.bosch.myspin.keyboardlib;

import java.security.KeyStore;
import java.util.Comparator;
import java.util.Objects;

public class SocketConfig {

    private String address;
    private int port;
    /**
     * Starts at 0 and changes only through setFailures; it takes no part in equals or hashCode.
     */
    private int failures;
    private KeyStore keyStore;

    public SocketConfig(String address, int port, KeyStore keyStore) {
        this.address = address;
        this.port = port;
        this.keyStore = keyStore;
    }

    public String getAddress() {
        return address;
    }

    public int getFailures() {
        return failures;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public int getPort() {
        return port;
    }

    public void setFailures(int failures) {
        this.failures = failures;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Exact class match, so subclasses never equal a SocketConfig.
        if (SocketConfig.class != obj.getClass()) {
            return false;
        }

        // After the cast, port and then address decide equality; a null address on this instance
        // throws NullPointerException.
        final SocketConfig other = (SocketConfig) obj;
        if (this == other) {
            return true;
        } else if (this.port != other.port) {
            return false;
        } else if (!this.address.equals(other.address)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, port);
    }


    @Override
    public String toString() {
        return "Host: [" +
            "address=" + address +
            ", port=" + port +
            ", failures=" + failures +
            ']';
    }

    public static class FailureComparator implements Comparator<SocketConfig> {

        @Override
        public int compare(SocketConfig hostOne, SocketConfig hostTwo) {
            // Ascending by failures: 1 against 3 gives -2, so the host with fewer failures sorts
            // first.
            return hostOne.getFailures() - hostTwo.getFailures();
        }
    }
}
