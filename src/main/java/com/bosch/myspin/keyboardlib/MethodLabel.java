/*
 * A runtime-retained annotation placing an optional text label on methods so reflection can read
 * it. The label defaults to an empty string.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodLabel {
    String value() default "";
}
