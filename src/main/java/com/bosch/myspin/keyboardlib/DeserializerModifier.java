/*
 * Hooks for adjusting property definitions, builders and the deserializers built for arrays,
 * references, maps, map-like types, enums, collections, beans and any other type. Each method here
 * returns its last argument unchanged, so a subclass overrides only the hooks it needs and every
 * other step keeps the value passed in.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * Hooks for adjusting properties, builders and deserializers; every method
 * returns its input unchanged by default.
 */
public abstract class DeserializerModifier {
    /**
     * Returning the given list keeps the definitions as found; an override may return a filtered
     * or reordered list instead.
     */
    public List<PropertyDefinition> modifyPropertyDefinitions(
            WriterSettings config, DeserializedValue beanDesc,
            List<PropertyDefinition> propertyDefs) {
        return propertyDefs;
    }

    public Deserializer<?> modifyArrayDeserializer(WriterSettings config,
            ArrayType valueType, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }

    public Deserializer<?> modifyReferenceDeserializer(WriterSettings config,
            ReferenceType valueType, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }

    public Deserializer<?> modifyMapDeserializer(WriterSettings config,
            MapType type, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * The type parameter is a plain JavaType here, unlike the other typed hooks, which take a
     * specific type class.
     */
    public Deserializer<?> modifyEnumDeserializer(WriterSettings config,
            final JavaType type, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }
    
    public Deserializer<?> modifyMapLikeDeserializer(WriterSettings config,
            JavaType type, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }

    public Deserializer<?> modifyCollectionDeserializer(WriterSettings config,
            CollectionType type, DeserializedValue beanDesc,
            Deserializer<?> deserializer) {
        return deserializer;
    }

    public Deserializer<?> modifyBeanDeserializer(WriterSettings config,
            BeanType valueType, DeserializedValue beanDesc, Deserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * This hook takes no type argument and returns the given deserializer unchanged.
     */
    public Deserializer<?> modifyDeserializer(WriterSettings config,
            DeserializedValue beanDesc, Deserializer<?> deserializer) {
        return deserializer;
    }

    public List<PropertyDefinition> modifyBeanProperties(WriterSettings config,
            DeserializedValue beanDesc, List<PropertyDefinition> propertyDefs) {
        return propertyDefs;
    }

    public DeserializerBuilder modifyBuilder(WriterSettings config,
            DeserializedValue beanDesc, DeserializerBuilder builder) {
        // Returning the given builder keeps it; an override may return a different or reconfigured
        // builder.
        return builder;
    }
}
