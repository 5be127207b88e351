package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * Convenience impl for context element that need a key.
 */
public abstract class AbstractContextElement implements ElementContext.Element {
    /**
     * Set once in the constructor and never null, so getKey never returns null.
     */
    private final ElementContext.Key2<?> key;

    public AbstractContextElement(ElementContext.Key2<?> key) {
        Intrinsics.checkNotNull(key, "key");
        this.key = key;
    }

    @Override
    public <E extends ElementContext.Element> E get(ElementContext.Key2<E> key) {
        Intrinsics.checkNotNull(key, "key");
        // Rejects a null key before the lookup rather than inside the helper.
        return ElementContext.Element.ElementHelper.get(this, key);
    }

    @Override
    public ElementContext.Key2<?> getKey() {
        return key;
    }

    @Override
    public <R> R fold(R initial,
            BinaryFunction<? super R, ? super ElementContext.Element, ? extends R> operation) {
        // Only the operation is checked; initial may be null.
        Intrinsics.checkNotNull(operation, "operation");
        return ElementContext.Element.ElementHelper.fold(this, initial, operation);
    }
}
