/*
 * Self-typed configuration contract: with-calls return T so settings chain on the concrete type,
 * and two factory methods build a type deserializer and a value deserializer from a JavaType plus
 * a NamedType collection.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Collection;

/**
 * Fluent configuration whose {@code with} methods return an instance of the implementing type.
 */
public interface FeatureConfigurable<T extends FeatureConfigurable<T>>
{
    T withEnabled(boolean on);

    Class<?> getConfiguredClass();

    TypeDeserializer createTypeDeserializer(WriterSettings configurable, JavaType type,
                                            Collection<NamedType> attributeInfo);

    T withType(Class<?> clz);

    T withName(String name);

    T withInclusion(TypeAnnotations.Inclusion st);

    ValueDeserializer createDeserializer(DeserializationConfig config, JavaType assoc,
                                         Collection<NamedType> attributeInfo);

    T withFormat(TypeAnnotations.Shape shape, ConfigOption pattern);
}
