package com.bosch.myspin.keyboardlib;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * Class for reading XML attributes easily.
 */
public class AttributeReader {

    public static boolean readBoolean(TypedArray a, XmlPullParser parser,
            String name, int resId, boolean defValue) {

        // Absence is judged from the parser alone, so a value that comes only from a style or
        // theme is ignored and defValue returned.
        if (!hasAttribute(parser, name)) {
            return defValue;
        }

        return a.getBoolean(resId, defValue);
    }

    /**
     * Get the color out of a typed array with a default fallback when the
     * attribute wasn't defined.
     */
    public static int readColor(TypedArray a, XmlPullParser parser,
            String name, int resId, int defValue) {

        if (!hasAttribute(parser, name)) {
            return defValue;
        }

        return a.getColor(resId, defValue);
    }

    public static ComplexColor readColorState(TypedArray a, XmlPullParser parser, Resources.Theme theme, String att, int resId, int defaultColor) {
        if (!hasAttribute(parser, att)) {
            return ComplexColor.fromColor(defaultColor);
        }
        TypedValue value = new TypedValue();
        a.getValue(resId, value);
        // Types 28 to 31 are the inline color range of TypedValue, so data is the color itself;
        // any other type is handled as a resource reference.
        if (value.type >= 28 && value.type <= 31) {
            return ComplexColor.fromColor(value.data);
        }
        // When inflation yields null, defaultColor is used instead.
        ComplexColor csl = ComplexColor.inflate(a.getResources(), a.getResourceId(resId, 0), theme);
        if (csl != null) {
            return csl;
        }
        return ComplexColor.fromColor(defaultColor);
    }

    /**
     * Get a float out of a typed array with a default fallback when the
     * attribute wasn't defined.
     */
    public static float readFloat(TypedArray a, XmlPullParser parser,
            String name, int resId, float defValue) {

        if (!hasAttribute(parser, name)) {
            return defValue;
        }

        return a.getFloat(resId, defValue);
    }

    /**
     * Get an int out of a typed array with a default fallback when the
     * attribute wasn't defined.
     */
    public static int readInt(TypedArray a, XmlPullParser parser,
            String name, int resId, int defValue) {

        if (!hasAttribute(parser, name)) {
            return defValue;
        }

        return a.getInt(resId, defValue);
    }

    /**
     * Get a resourceId out of a typed array with a default fallback when the
     * attribute wasn't defined.
     */
    public static int readResourceId(TypedArray a, XmlPullParser parser,
            String name, int resId, int defValue) {

        if (!hasAttribute(parser, name)) {
            return defValue;
        }

        return a.getResourceId(resId, defValue);
    }

    /**
     * Get a string out of a typed array.
     */
    public static String readString(TypedArray a, XmlPullParser parser,
            String name, int resId) {

        // Returns null rather than a default when the attribute is absent.
        if (!hasAttribute(parser, name)) {
            return null;
        }

        return a.getString(resId);
    }

    /**
     * Check whether the specified attribute exists.
     *
     * <p/> In some cases the array won't define values for all attributes. In
     * this case we need to know whether the attribute exists.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attName) {
        // Only attributes in the Android namespace count; the same name in another namespace is
        // reported as absent.
        String att = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attName);
        return att != null;
    }

    /**
     * Call obtainStyledAttributes on the right resources/theme depending on
     * whether a theme was specified.
     */
    public static TypedArray obtainStyledAttributes(Resources res,
            Resources.Theme t, AttributeSet set, int[] ai_styleable) {

        TypedArray a;
        // Without a theme, theme attributes are not resolved; with one, no default style attribute
        // or resource is applied.
        if (t == null) {
            a = res.obtainAttributes(set, ai_styleable);
        } else {
            a = t.obtainStyledAttributes(set, ai_styleable, 0, 0);
        }
        return a;
    }

    /**
     * Get the raw TypedValue out of a typed array, or null when the
     * attribute wasn't defined.
     */
    public static TypedValue readTypedValue(TypedArray a, XmlPullParser parser,
            String name, int resId) {

        if (!hasAttribute(parser, name)) {
            return null;
        }

        // peekValue can still return null when the array holds no value at that index.
        return a.peekValue(resId);
    }
}
