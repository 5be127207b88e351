package com.bosch.myspin.keyboardlib;

/**
 * A simple interface for classes that expose a label of any kind.
 */
public interface LabelProvider {
  /**
   * Returns the label of an Object.
   *
   * @return a label.
   */
  String getLabel();
}
