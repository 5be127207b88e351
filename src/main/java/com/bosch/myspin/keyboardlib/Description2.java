/*
 * A documented method annotation kept at runtime, so reflection can read its description string,
 * which is empty unless given.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attaches a description text to a method.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Description2 {

    String value() default "";
}
