package com.bosch.myspin.keyboardlib;

/**
 * This has a single abstract method. resolve may fail with the checked Cause.
 */
public interface ValueResolver {
    ValueResult resolve(ResolveInput input, PropertyInfo propertyInfo) throws Cause;
}
