/*
 * Property-list array that keeps its own element array beside the one given to NSArray, and bases
 * size, indexed access, equality and hashing on that private array.
 */
package com.bosch.myspin.keyboardlib;

import com.dd.plist.NSArray;
import com.dd.plist.NSObject;

import java.util.Arrays;

public class ConfigArray extends NSArray {

    private NSObject[] elements;

    public ConfigArray(int elementCount) {
        super(elementCount);
        this.elements = new NSObject[elementCount];
    }

    /**
     * The varargs array is stored by reference, so later set calls write into the caller's array
     * too.
     */
    public ConfigArray(NSObject... elements) {
        super(elements);
        this.elements = elements;
    }

    /**
     * Equal only to a ConfigArray, or to an object whose NSObject conversion is one, with
     * element-wise equal contents.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other.getClass().equals(ConfigArray.class)) {
            return Arrays.equals(((ConfigArray) other).getElements(), this.elements);
        } else {
            NSObject v = NSObject.fromJavaObject(other);
            if (v.getClass().equals(ConfigArray.class)) {
                return Arrays.equals(((ConfigArray) v).getElements(), this.elements);
            }
            return false;
        }
    }

    public int hashCode() {
        return 623 + Arrays.deepHashCode(this.elements);
    }

    public int size() {
        return this.elements.length;
    }

    public NSObject[] getElements() {
        return this.elements;
    }

    public NSObject get(int index) {
        return this.elements[index];
    }

    /**
     * The value is wrapped through NSObject.fromJavaObject; an index outside 0..size()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void set(int index, Object value) {
        this.elements[index] = NSObject.fromJavaObject(value);
    }
}
