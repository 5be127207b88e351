/*
 * Appends one element to an array whose used length the caller tracks apart from its capacity;
 * callers must keep the returned array, which may be a new, larger copy.
 */
package com.bosch.myspin.keyboardlib;

import java.lang.reflect.Array;

final class ArrayUtils {
    public static int[] appendInt(int[] array, int currentSize, int element) {
        int[] longer = array;
        if (currentSize + 1 > array.length) {
            longer = new int[growSize(currentSize)];
            System.arraycopy(array, 0, longer, 0, currentSize);
        }

        longer[currentSize] = element;
        return longer;
    }

    public static <T> T[] appendElement(T[] array, int currentSize, T element) {
        T[] longer = array;
        if (currentSize + 1 > array.length) {
            // Reflection keeps the runtime component type, so a String[] grows into a String[].
            longer = (T[])Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(array, 0, longer, 0, currentSize);
        }

        longer[currentSize] = element;
        return longer;
    }

    public static int growSize(int currentSize) {
        // Sizes up to 4 grow to 8 and larger ones double, e.g. 5 gives 10.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
