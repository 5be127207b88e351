/*
 * Base for object id generators scoped to one raw class; a generator can stand in for another only
 * when both have the same concrete class and the same scope.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;

abstract class SimpleTypeId<T> extends ObjectIdGenerator<T>
{
    protected final Class<?> rawType;
    
    protected SimpleTypeId(Class<?> raw) {
        rawType = raw;
    }

    @Override 
    public boolean canUseFor(ObjectIdGenerator<?> other) {
        // Scopes are compared by identity, so a subclass scope does not match its superclass.
        return (other.getClass() == getClass()) && (other.getScope() == rawType);
    }
    @Override 
    public Class<?> getScope() { return rawType; }
}
