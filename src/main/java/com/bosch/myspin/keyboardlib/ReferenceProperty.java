package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import java.io.IOException;

/**
 * Property whose value is resolved through the context and then set on the bean.
 */
public class ReferenceProperty extends BeanProperty.Std {
    protected final Object target;

    /**
     * @param target     value handed to the context to resolve this property's value
     */
    public ReferenceProperty(PropertyName accessor, JavaType type,
                             AnnotatedMember wrapperName, Object target) {
        super(accessor, type, null, wrapperName, PropertyMetadata.STD_OPTIONAL);
        // The target is handed unchanged to the context on every resolution.
        this.target = target;
    }

    public Object resolveValue(DeserializationContext ctxt, Object bean) throws JsonMappingException {
        return ctxt.findInjectableValue(target, this, bean);
    }

    public void serializeValue(DeserializationContext ctxt, Object bean) throws IOException {
        // Writes the resolved value into the bean through the member; nothing is written to
        // output.
        _member.setValue(bean, resolveValue(ctxt, bean));
    }
}
