/*
 * Runtime-visible annotation for methods, constructors and other annotation types that carries one
 * Mode, which is DEFAULT when none is given.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface DelegationMode {
    DelegationMode.Mode mode() default DelegationMode.Mode.DEFAULT;

    public static enum Mode {
        DEFAULT,
        DELEGATING,
        PROPERTIES,
        DISABLED
    }
}
