package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter whose value is already encoded.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded {
    /**
     * Specifies whether the argument value to the annotated method parameter
     * is already encoded.
     */
    boolean encoded() default false;
}
