package com.bosch.myspin.keyboardlib;

abstract class SimpleTypeId<T> extends TypeId<T>
{
    protected final Class<?> rawType;
    
    protected SimpleTypeId(Class<?> raw) {
        rawType = raw;
    }

    @Override 
    public boolean canUseFor(TypeId<?> other) {
        // Matches only the exact same subclass with the identical raw class. Subclasses of either
        // never match.
        return (other.getClass() == getClass()) && (other.getRawType() == rawType);
    }
    @Override 
    public Class<?> getRawType() { return rawType; }
}
