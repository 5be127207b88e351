/*
 * Declares a runtime-retained boolean marker, true unless given otherwise, that can be placed on
 * methods, fields or other annotations.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Enabled {
    boolean value() default true;
}
