/*
 * Marks a method parameter with an encoding name, "binary" when none is given; it is kept at
 * runtime so it can be read through reflection.
 */
package com.bosch.myspin.keyboardlib;

@java.lang.annotation.Target({java.lang.annotation.ElementType.PARAMETER})
@java.lang.annotation.Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ParameterEncoding {
    java.lang.String encoding() default "binary";
}
