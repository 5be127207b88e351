package com.bosch.myspin.keyboardlib;

import java.util.Iterator;

/**
 * Base class for tree nodes. Iterating a node goes over its direct child nodes.
 */
public abstract class JsonNode extends JsonSerializable.Base implements Iterable<JsonNode>
{
    /**
     * iterator() is final and delegates to elements(), so subclasses change iteration by
     * overriding elements(). With no override, a for-each loop sees no children.
     */
    protected JsonNode() { }

    /**
     * Method that can be called to iterate over all direct child nodes.
     * The default implementation has no children.
     */
    public Iterator<JsonNode> elements() { return ClassUtil.emptyIterator(); }

    /**
     * Default implementation simply delegates to {@link #elements()}.
     */
    @Override
    public final Iterator<JsonNode> iterator() { return elements(); }

    /**
     * Returns {@code false} unless overridden by a node type.
     */
    public boolean i() { return false; }
}
