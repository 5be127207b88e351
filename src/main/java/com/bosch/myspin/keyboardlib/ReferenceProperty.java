package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Property whose value is resolved through the context and then set on the bean.
 */
public class ReferenceProperty extends PropertyInfo.BasePropertyInfo {
    protected final Object target;

    /**
     * @param target     value handed to the context to resolve this property's value
     */
    public ReferenceProperty(Accessor accessor, JavaType type,
                             PropertyWrapper wrapperName, Object target) {
        super(accessor, type, null, wrapperName, AccessType.STANDARD);
        // The target is handed unchanged to the context on every resolution.
        this.target = target;
    }

    public Object resolveValue(ResolveInput ctxt, Object bean) throws Cause {
        return ctxt.findInjectableValue(target, this, bean);
    }

    public void serializeValue(ResolveInput ctxt, Object bean) throws IOException {
        // Writes the resolved value into the bean through the member; nothing is written to
        // output.
        member.setValue(bean, resolveValue(ctxt, bean));
    }
}
