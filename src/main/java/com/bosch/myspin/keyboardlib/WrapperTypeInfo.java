/*
 * Jackson type serializer that writes the type id as a wrapper object around each value, getting
 * ids from the given resolver.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

/**
 * Implementation that will use an extra wrapper Object as type information.
 */
public class WrapperTypeInfo extends TypeSerializerBase {
    public WrapperTypeInfo(TypeIdResolver idMgr, BeanProperty defaultPropertyInfo) {
        super(idMgr, defaultPropertyInfo);
    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.WRAPPER_OBJECT;
    }

    @Override
    public WrapperTypeInfo forProperty(BeanProperty baseType) {
        // Reuses this instance only when the property is the same object by identity; otherwise
        // builds a new instance for that property with the same resolver.
        return (_property == baseType) ? this : new WrapperTypeInfo(_idResolver, baseType);
    }
}
