package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * This has a single abstract method. resolve may fail with the checked JsonMappingException.
 */
public interface ValueResolver {
    JsonDeserializer<?> resolve(DeserializationContext input, BeanProperty propertyInfo) throws JsonMappingException;
}
