/*
 * Runtime-retained marker for methods and other annotations, carrying a flag that is true unless
 * set otherwise.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE, ElementType.METHOD})
public @interface ToggleFeature {

    boolean enabled() default true;
}
