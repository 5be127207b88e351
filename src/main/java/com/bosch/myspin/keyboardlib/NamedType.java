package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

/**
 * Simple container class used to bind types to symbolic names
 */
public final class NamedType implements Serializable {
    protected final Class<?> type;

    /**
     * Optional name; empty names are stored as null.
     */
    protected String name;

    /**
     * Hashes the class name once. Equal types have equal names, which keeps it consistent with
     * equals.
     */
    protected final int cachedHash;

    public NamedType(Class<?> type) {
        this(type, null);
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public boolean hasName() {
        return name != null;
    }

    public void setName(String name) {
        // An empty name is stored as null, so hasName is false for it.
        this.name = ((name == null) || (name.length() == 0)) ? null : name;
    }

    /**
     * Equality is based on the type only; names are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null)
            return false;
        // Requires the exact NamedType class.
        if (o.getClass() != NamedType.class)
            return false;
        NamedType other = (NamedType) o;
        // Names are ignored: the same type with different names counts as equal.
        return (type == other.type);
    }

    @Override
    public int hashCode() { return cachedHash; }

    @Override
    public String toString() {
        return new StringBuilder().append("[NamedType, class ").append(type.getName()).append(", name: ")
                .append((name == null) ? "null" : "'" + name + "'").append("]").toString();
    }

    public NamedType(Class<?> type, String name) {
        this.type = type;
        cachedHash = type.getName().hashCode();
        setName(name);
    }
}
