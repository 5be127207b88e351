package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.io.CharTypes;

/**
 * Context information used when reading/generating tokens that are in context, or
 * "scope" of value
 */
public abstract class JsonContext {

    /**
     * 0 is root, 1 is array, 2 is object, as read by the accessors below.
     */
    protected int type;

    /**
     * Index of the currently processed entry. A negative value means
     * that no entries have been read yet.
     */
    protected int index;

    protected JsonContext() {
    }

    protected JsonContext(int type, int index) {
        this.type = type;
        this.index = index;
    }

    protected JsonContext(JsonContext src) {
        this.type = src.type;
        this.index = src.index;
    }

    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */

    /**
     * Accessor to find containing context, if any; null
     * means "root context".
     */
    public abstract JsonContext getParent();

    /**
     * Accessor for finding out name of the context; for Object
     * entries will be field name, for others null.
     */
    public abstract String getCurrentName();

    public abstract Object getCurrentValue();

    public abstract void setCurrentValue(Object v);

    /**
     * Index of the current entry, or 0 if no entry has been read yet.
     */
    public final int getCurrentIndex() {
        // Example: index -1 gives 0 here and 0 from getOneBasedIndex. Index 0 gives 0 and 1.
        return (index < 0) ? 0 : index;
    }

    /**
     * One-based index of the current entry.
     */
    public final int getOneBasedIndex() {
        // Not clamped, so it is 0 before any entry has been read.
        return index + 1;
    }

    /*
    /**********************************************************
    /* Extended API; simple type accessors
    /**********************************************************
     */

    public final boolean isArray() {
        return (type == 1);
    }

    public final boolean isObject() {
        return (type == 2);
    }

    public final boolean isRoot() {
        return (type == 0);
    }

    public String getTypeDesc() {
        switch (type) {
            case 0:
                return "root";
            case 1:
                return "Array";
            case 2:
                return "Object";
        }
        return "?";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        // Produces "/" for root and "[3]" for an array at index 3.
        switch (type) {
            case 0:
                sb.append("/");
                break;
            case 1:
                sb.append('[');
                sb.append(getCurrentIndex());
                sb.append(']');
                break;
            // The object form also covers any unrecognised type: {"name"}, or {?} when there is no
            // current name.
            default: {
                sb.append('{');
                String name = getCurrentName();
                if (name != null) {
                    sb.append('"');
                    // The name is escaped so that quotes inside it do not end the quoted text
                    // early.
                    CharTypes.appendQuoted(sb, name);
                    sb.append('"');
                } else {
                    sb.append('?');
                }
                sb.append('}');
            }
        }
        return sb.toString();
    }
}
