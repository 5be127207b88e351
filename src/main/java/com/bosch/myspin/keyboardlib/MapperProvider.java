/*
 * Holds one shared provider, loaded by reflection once when the class initializes, which builds
 * serializers and reports whether a type can be serialized or deserialized.
 */
package com.bosch.myspin.keyboardlib;

public abstract class MapperProvider {

    private static final MapperProvider instance;

    static {
        MapperProvider provider = null;
        // Every throwable is swallowed here, so getInstance then returns null and callers must
        // check for it.
        try {
            provider = (MapperProvider) ReflectionHelper.newInstance(
                    Class.forName("com.bosch.myspin.keyboardlib.Ao"), false);
        } catch (Throwable e) {
            // Any failure leaves the instance null.
        }
        instance = provider;
    }

    public static MapperProvider getInstance() {
        return instance;
    }

    public abstract Accessor createSerializer(SerializerSource serializerFactory);

    public abstract Boolean isSerializable(TypeDescriptor baseType);
    public abstract Boolean isDeserializable(TypeDescriptor baseType);
}
