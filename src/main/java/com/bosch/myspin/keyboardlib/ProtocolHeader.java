/*
 * Holds a three-part protocol version and rejects negative parts. Equality compares the fields,
 * and the hash is cached from the toString text at construction.
 */
package com.bosch.myspin.keyboardlib;

public class ProtocolHeader {

    protected int build;

    private int cachedHash;

    protected int major;

    protected int minor;

    public ProtocolHeader(int protocolVersionMajor, int protocolVersionMinor, int protocolVersionBuild) {
        if (protocolVersionMajor < 0) {
            throw new IllegalArgumentException("protocolVersionMajor have to be > 0");
        } else if (protocolVersionMinor < 0) {
            throw new IllegalArgumentException("protocolVersionMinor have to be > 0");
        } else if (protocolVersionBuild < 0) {
            throw new IllegalArgumentException("protocolVersionBuild have to be > 0");
        } else {
            this.major = protocolVersionMajor;
            this.minor = protocolVersionMinor;
            this.build = protocolVersionBuild;
            // Computed once; equal headers build the same toString text, so their hashes match.
            this.cachedHash = computeHashCode();
        }
    }

    private int computeHashCode() {
        return toString().hashCode();
    }

    public int getVersionCode() {
        // Joins the decimal digits: 1, 2, 3 gives "123" and so 123. A joined string beyond the int
        // range makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(String.valueOf(this.major) + String.valueOf(this.minor) + String.valueOf(this.build)).intValue();
    }

    public int getBuild() {
        return this.build;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProtocolHeader)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Equality compares the three fields one by one.
        ProtocolHeader other = (ProtocolHeader) obj;
        return this.major == other.major && this.minor == other.minor && this.build == other.build;
    }
    @Override
    public int hashCode() {
        return this.cachedHash;
    }

    @Override
    public String toString() {
        // This text also feeds the cached hash, so changing the format changes hashCode values.
        return "ClientProtocolVersion [_protocolVersion=" + this.major + "." + this.minor + "." + this.build + "]";
    }
}
