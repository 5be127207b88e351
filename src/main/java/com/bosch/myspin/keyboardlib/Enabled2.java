/*
 * Runtime-retained marker for annotation types, methods and fields, carrying one boolean flag that
 * defaults to true.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface Enabled2 {

    boolean value() default true;

}
