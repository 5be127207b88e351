/*
 * Null-tolerant equality and varargs hashing that use java.util.Objects on KitKat and later, and
 * an equivalent hand-written form below it.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

public class ObjectsCompat {
	public static boolean equal(Object a, Object b) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.equals(a, b) : a == b || a != null && a.equals(b);
	}

	public static int hash(Object... o) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.hash(o) : Arrays.hashCode(o);
	}
}
