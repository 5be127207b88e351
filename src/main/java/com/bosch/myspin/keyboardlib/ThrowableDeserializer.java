/*
 * Builds Throwable instances from a JSON object, trying in turn a property-based creator, a
 * delegate deserializer, and then a single-string or default constructor. With a string creator,
 * the instance cannot exist until the "message" property is read. Known properties seen before
 * then are deserialized into a buffer of property/value pairs. They are set once the instance is
 * created, either at the message or after the object ends.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Deserializer for {@link Throwable} types.
 */
public class ThrowableDeserializer 
    extends WrappedRuntimeException
{
    public ThrowableDeserializer(WrappedRuntimeException src)
    {
        super(src);
        // unknown properties are not ignored wholesale for Throwables
        ignoreAllUnknown = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object deserializeFromObject(JsonGenerator2 p, ResolveInput ctxt) throws IOException
    {
        if (propertyBasedCreator != null) {
            return deserializeWithCreator(p, ctxt);
        }
        ValueDeserializer<Object> delegate = delegateDeserializer;
        if (delegate != null) {
            return valueInstantiator.createUsingDelegate(ctxt, delegate.deserialize(p, ctxt));
        }
        // Abstract types cannot be instantiated, so the missing-instantiator handler decides the
        // result.
        if (beanType.isAbstract()) {
            return ctxt.handleMissingInstantiator(handledType(), getValueInstantiator(), p, "abstract type (need to add/enable type information?)");
        }
        final boolean hasStringCreator = valueInstantiator.canCreateFromString();
        final boolean hasDefaultCtor = valueInstantiator.canCreateUsingDefault();
        // At least one of the string creator or the default constructor is needed for the
        // construction steps below.
        if (!hasDefaultCtor && !hasStringCreator) {
            return ctxt.handleMissingInstantiator(handledType(), getValueInstantiator(), p,
                    "Throwable needs a default constructor, a single-String-arg constructor; or explicit @JsonCreator");
        }
        Object throwable = null;
        Object[] pending = null;
        int ix = 0;

        // Each pass starts on a field name and moves to its value; the loop's nextToken then steps
        // past that value.
        for (; !p.hasToken(JsonToken.END_OBJECT); p.nextToken()) {
            String propName = p.getCurrentName();
            SettableProperty prop = beanProperties.find(propName);
            p.nextToken(); // to get value

            if (prop != null) { // normal case
                if (throwable != null) {
                    prop.deserializeAndSet(p, ctxt, throwable);
                } else { // need to buffer since instance not yet created
                    if (pending == null) {
                        int len = beanProperties.size();
                        // Two slots per property hold the property and its value, sized once for
                        // all properties; for example, 3 properties give 6 slots.
                        pending = new Object[len+len];
                    }
                    pending[ix++] = prop;
                    pending[ix++] = prop.deserialize(p, ctxt);
                }
                continue;
            }
            // the message creates the instance; buffered properties are applied afterwards
            if (hasStringCreator && "message".equals(propName)) {
                // The message text builds the instance, and buffered values are then applied in
                // the order they were read.
                throwable = valueInstantiator.createFromString(ctxt, p.getText());
                if (pending != null) {
                    for (int i = 0; i < ix; i += 2) {
                        SettableProperty setter = (SettableProperty) pending[i];
                        setter.set(throwable, pending[i+1]);
                    }
                    pending = null;
                }
                continue;
            } 

            // Ignorable properties are skipped whole, including nested objects or arrays.
            if (ignorableProps != null && ignorableProps.contains(propName)) {
                p.skipChildren(); // skip value
                continue;
            }
    
            if (anySetter != null) {
                // The instance may still be null here when no message has been read yet.
                anySetter.deserializeAndSet(p, ctxt, throwable, propName);
                continue;
            }
            handleUnknownProperty(p, ctxt, throwable, propName);
        }

        if (throwable == null) { // not (yet) constructed?
            // If no message appeared, the string creator gets null, or the default constructor is
            // used, and the buffered values are applied afterwards.
            throwable = (hasStringCreator ? valueInstantiator.createFromString(ctxt, null) : valueInstantiator.createUsingDefault(ctxt));
            if (pending != null) {
                for (int i = 0; i < ix; i += 2) {
                    SettableProperty prop = (SettableProperty) pending[i];
                    prop.set(throwable, pending[i+1]);
                }
            }
        }
        return throwable;
    }

    @Override
    public ValueDeserializer<Object> unwrappingDeserializer(NameTransformer unwrapper) {
        if (ThrowableDeserializer.class != ThrowableDeserializer.class) {
            return this;
        }
        // Returns a new instance built from this one together with the given name transformer.
        return new ThrowableDeserializer(this, unwrapper);
    }

    /**
     * Copy constructor used for the unwrapping variant.
     */
    protected ThrowableDeserializer(WrappedRuntimeException src, NameTransformer unwrapper) {
        super(src, unwrapper);
    }
}
