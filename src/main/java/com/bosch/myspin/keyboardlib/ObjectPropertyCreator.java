/*
 * Cause subclass built through four static factories that forward a generator and message to the
 * superclass; the two constructors taking a DeserializedValue call bind() on it when it is
 * non-null, while JavaType and PropertyOptions arguments are accepted but not kept.
 */
package com.bosch.myspin.keyboardlib;

public class ObjectPropertyCreator extends Cause {

    protected ObjectPropertyCreator(JsonGenerator2 g, String msg, JavaType type) {
        super(g, msg);
    }

    /**
     * Context factories take a JsonGenerator and accessor factories a JsonGenerator2; each picks
     * the constructor overload matching its generator type and argument count.
     */
    public static ObjectPropertyCreator createWithContext(JsonGenerator g, String msg,
                                                          DeserializedValue refValue, PropertyOptions accessorMod) {
        return new ObjectPropertyCreator(g, msg, refValue, accessorMod);
    }

    public static ObjectPropertyCreator createWithContextBasic(JsonGenerator ctxt, String msg,
                                                               JavaType referringType) {
        return new ObjectPropertyCreator(ctxt, msg, referringType);
    }

    public static ObjectPropertyCreator createWithAccessor(JsonGenerator2 ctxt, String msg,
                                                           DeserializedValue refValue, PropertyOptions accessorMod) {
        return new ObjectPropertyCreator(ctxt, msg, refValue, accessorMod);
    }

    public static ObjectPropertyCreator createWithAccessorBasic(JsonGenerator2 ctxt, String msg,
                                                                JavaType referringType) {
        return new ObjectPropertyCreator(ctxt, msg, referringType);
    }

    protected ObjectPropertyCreator(JsonGenerator g, String msg, JavaType type) {
        super(g, msg);
    }

    protected ObjectPropertyCreator(JsonGenerator2 g, String msg,
                                    DeserializedValue refValue, PropertyOptions accessorMod) {
        super(g, msg);
        // A null refValue skips binding rather than failing.
        if (refValue != null) {
            refValue.bind();
        }
    }

    protected ObjectPropertyCreator(JsonGenerator g, String msg, DeserializedValue refValue, PropertyOptions accessorMod) {
        super(g, msg);
        if (refValue != null) {
            refValue.bind();
        }
    }
}
