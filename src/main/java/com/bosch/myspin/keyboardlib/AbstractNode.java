/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.bosch.myspin.keyboardlib;

public abstract class AbstractNode {}
