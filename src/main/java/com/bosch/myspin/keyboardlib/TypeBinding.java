/*
 * Runtime-visible annotation for types and for other annotations that holds a Jackson
 * PropertyNamingStrategy class; when omitted, the value is the base PropertyNamingStrategy class
 * itself.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBinding {
    /**
     * The item class bound to the annotated type.
     */
    Class<? extends PropertyNamingStrategy> value() default PropertyNamingStrategy.class;

}
