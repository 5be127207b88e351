/*
 * Declares lookups that each return a JsonDeserializer and may throw JsonMappingException. Every
 * method takes a DeserializationConfig and a BeanDescription along with the type it handles. The
 * interface holds no state and sets no call order, so implementations supply every method.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Provides deserializers for specific kinds of types.
 */
public interface Deserializers
{
    JsonDeserializer<?> a(Lr type, DeserializationConfig config,
                          BeanDescription beanDesc, TypeDeserializer elementTypeDeserializer,
                          JsonDeserializer<?> elementDeserializer)
            throws JsonMappingException;

    JsonDeserializer<?> b(Qr type, DeserializationConfig config,
                          BeanDescription beanDesc, TypeDeserializer elementTypeDeserializer,
                          JsonDeserializer<?> elementDeserializer)
            throws JsonMappingException;

    JsonDeserializer<?> c(Nr type, DeserializationConfig config,
                          BeanDescription beanDesc, KeyDeserializer keyDeserializer,
                          TypeDeserializer elementTypeDeserializer,
                          JsonDeserializer<?> elementDeserializer)
            throws JsonMappingException;

    JsonDeserializer<?> d(Mr type, DeserializationConfig config,
                          BeanDescription beanDesc, TypeDeserializer elementTypeDeserializer,
                          JsonDeserializer<?> elementDeserializer)
            throws JsonMappingException;

    /**
     * Takes a JavaType and no element or key deserializers.
     */
    JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config,
            BeanDescription beanDesc)
            throws JsonMappingException;

    /**
     * The bound on nodeType admits only JsonNode and its subclasses.
     */
    JsonDeserializer<?> findTreeNodeDeserializer(Class<? extends JsonNode> nodeType,
            DeserializationConfig config, BeanDescription beanDesc)
            throws JsonMappingException;

    /**
     * Takes a raw Class instead of a JavaType.
     */
    JsonDeserializer<?> findEnumDeserializer(Class<?> type,
            DeserializationConfig config, BeanDescription beanDesc)
        throws JsonMappingException;

    JsonDeserializer<?> h(Ir type,
                          DeserializationConfig config, BeanDescription beanDesc,
                          TypeDeserializer contentTypeDeserializer, JsonDeserializer<?> contentDeserializer)
        throws JsonMappingException;

    JsonDeserializer<?> i(Or type,
                          DeserializationConfig config,
                          BeanDescription beanDesc, KeyDeserializer keyDeserializer,
                          TypeDeserializer elementTypeDeserializer, JsonDeserializer<?> elementDeserializer)
        throws JsonMappingException;
}
