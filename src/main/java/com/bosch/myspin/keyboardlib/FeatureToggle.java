/*
 * Runtime-retained flag for types and annotation types, which reflection can read; value is true
 * when omitted.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.TYPE, ElementType.ANNOTATION_TYPE } )
@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureToggle {
    boolean value() default true;
}
