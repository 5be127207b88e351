/*
 * Documented annotation for method parameters that carries one string and is kept at run time,
 * where reflection can read it.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogTag {
    String value();
}
