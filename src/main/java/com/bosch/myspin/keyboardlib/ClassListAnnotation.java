/*
 * Declares a runtime-retained annotation holding an array of classes, empty by default, for
 * fields, parameters, methods, types and annotation types.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassListAnnotation {
    Class<?>[] value() default {};
}
