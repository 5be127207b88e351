/*
 * Tracks where a JSON writer is: each instance is one root, array or object level, linked to its
 * parent and caching one child that is reused for the next nested array or object at that depth.
 * writeName and advance are called around each name and value and return status codes telling the
 * caller which separator to emit. An optional DuplicateDetector, with a child detector per nested
 * level, rejects repeated field names within one object. Callers go down with the start methods
 * and back up with clearAndGetParent.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Context object that is used to keep track of current writing state
 * during serialization.
 * Details of actual state information varies depending on type of output (array,
 * object), but there is a shared hierarchy.
 * Instances are fully mutable, and created and linked as necessary with writing
 * progress.
 */
public class WriteContext extends JsonContext {
    protected final WriteContext parent;
    /**
     * One cached child per level, reused rather than reallocated, so at most one nested context
     * per depth exists at a time.
     */
    protected WriteContext child;

    protected String name;
    protected boolean nameWritten;
    protected Object currentValue;
    protected DuplicateDetector source;

    protected WriteContext(int type, WriteContext parent, DuplicateDetector source) {
        this.type = type;
        this.parent = parent;
        this.source = source;
        // -1 means nothing written yet at this level; advance raises it to 0 on the first value.
        index = -1;
    }

    protected WriteContext(int type, WriteContext parent, DuplicateDetector dups, Object currentValue) {
        this.type = type;
        this.parent = parent;
        source = dups;
        index = -1;
        this.currentValue = currentValue;
    }

    public static WriteContext createRoot(DuplicateDetector dd) {
        return new WriteContext(TYPE_ROOT, null, dd);
    }

    @Override
    public final String getCurrentName() {
        return name;
    }

    @Override
    public Object getCurrentValue() {
        return currentValue;
    }

    @Override
    public void setCurrentValue(Object value) {
        currentValue = value;
    }

    /**
     * Drops the current value so the cached context holds no reference to it, then returns the
     * level to continue writing in, which is null at the root.
     */
    public WriteContext clearAndGetParent() {
        currentValue = null;

        return parent;
    }

    /*
     ********************************************************
     * Factory methods
     ********************************************************
     */

    /**
     * Factory method to call when starting a new Array context.
     */
    public WriteContext startArray() {
        WriteContext ctxt = child;

        if (ctxt == null) {
            // A new child gets a detector derived from this level's, or none if this level has
            // none.
            return child = new WriteContext(TYPE_ARRAY, this, source == null ? null : source.createChild());
        }

        // Reuse clears type, index, name and the detector's seen names, so nothing from the
        // previous sibling carries over.
        ctxt.resetTo(TYPE_ARRAY);

        return ctxt;
    }

    public WriteContext startArrayWithValue(Object currentValue) {
        WriteContext ctxt = child;

        if (ctxt == null) {
            return child =
                new WriteContext(TYPE_ARRAY, this, source == null ? null : source.createChild(), currentValue);
        }

        ctxt.resetToWithValue(TYPE_ARRAY, currentValue);

        return ctxt;
    }

    /**
     * Factory method to call when starting a new Object context.
     */
    public WriteContext startObject() {
        WriteContext ctxt = child;

        if (ctxt == null) {
            return child = new WriteContext(TYPE_OBJECT, this, source == null ? null : source.createChild());
        }

        ctxt.resetTo(TYPE_OBJECT);

        return ctxt;
    }

    public WriteContext startObjectWithValue(Object currentValue) {
        WriteContext ctxt = child;

        if (ctxt == null) {
            return child =
                new WriteContext(TYPE_OBJECT, this, source == null ? null : source.createChild(), currentValue);
        }

        ctxt.resetToWithValue(TYPE_OBJECT, currentValue);

        return ctxt;
    }

    public DuplicateDetector getSource() {
        return source;
    }

    /*
     ********************************************************
     * Abstract method implementations
     ********************************************************
     */

    @Override
    public final WriteContext getParent() {
        return parent;
    }

    protected WriteContext resetTo(final int newType) {
        this.type = newType;
        index = -1;
        name = null;
        nameWritten = false;
        currentValue = null;

        if (source != null) {
            source.reset();
        }

        return this;
    }

    protected WriteContext resetToWithValue(final int newType, Object currentValue) {
        this.type = newType;
        index = -1;
        name = null;
        nameWritten = false;
        this.currentValue = currentValue;

        if (source != null) {
            source.reset();
        }

        return this;
    }

    /**
     * Replaces the detector for this level only; an existing child keeps its own.
     */
    public WriteContext withSource(DuplicateDetector uniqueNames) {
        source = uniqueNames;

        return this;
    }

    /**
     * @return Status constant to return: either STATUS_OK_AS_IS (no names,
     *     or up to caller to verify it got NON-null name),
     *     or STATUS_EXPECT_VALUE (name not expected here)
     */
    public int writeName(String name) throws DetailedIOException {
        // Only an object accepts a name, and only one before each value.
        if (type != TYPE_OBJECT || nameWritten) {
            return STATUS_EXPECT_VALUE;
        }

        nameWritten = true;
        this.name = name;

        if (source != null) {
            // Runs after the name is stored, so on failure name already holds the duplicate.
            checkDuplicate(source, name);
        }

        // The first name in an object needs no separator; later ones need a comma before them.
        return (index < 0) ? STATUS_OK_AS_IS : STATUS_OK_AFTER_COMMA;
    }

    private final void checkDuplicate(DuplicateDetector dups, String name) throws DetailedIOException {
        if (dups.isDuplicate(name)) {
            Object src = dups.getSourceObject();
            // The detector's source object is attached to the exception only when it is a
            // JsonGenerator.
            JsonGenerator parser = (src instanceof JsonGenerator) ? ((JsonGenerator) src) : null;

            throw new JsonWriteException("Duplicate field '" + name + "'", parser);
        }
    }

    public int advance() {
        if (type == TYPE_OBJECT) {
            if (!nameWritten) { // value inside an object without a preceding name
                return STATUS_EXPECT_NAME;
            }

            // Clears the flag so the next value needs a new name, and counts the finished entry.
            nameWritten = false;
            index++;

            return STATUS_OK_AFTER_COLON;
        }

        if (type == TYPE_ARRAY) {
            // Post-increment: the first element sees -1 and gets OK_AS_IS, after which index is 0,
            // so the second gets OK_AFTER_COMMA.
            return (index++ >= 0) ? STATUS_OK_AFTER_COMMA : STATUS_OK_AS_IS;
        }

        // Root level: every value after the first is separated by a space.
        ++index;

        return (index != 0) ? STATUS_OK_AFTER_SPACE : STATUS_OK_AS_IS;
    }

}
