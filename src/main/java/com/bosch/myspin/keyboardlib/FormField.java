/*
 * Runtime-retained parameter annotation giving a field name in value, plus an encoded flag that
 * defaults to false.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface FormField {
    boolean encoded() default false;

    String value();
}
