/*
 * Implements a coroutine context element whose key is fixed at construction. get and fold check
 * their arguments for null and then defer to Kotlin's Element.DefaultImpls, so a subclass only has
 * to pass its key to the constructor.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Convenience impl for context element that need a key.
 */
public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        // A null key fails here, before the field is ever set.
        Intrinsics.checkNotNull(key, "key");
        this.key = key;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNull(key, "key");
        // The Kotlin default returns this element when the key equals getKey(), and null
        // otherwise.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return key;
    }

    @Override
    public <R> R fold(R initial,
            Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNull(operation, "operation");
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
