/*
 * Deserializes one bean property by writing the decoded value directly into a
 * java.lang.reflect.Field. deserializeAndSet and deserializeSetAndReturn read the current parser
 * token. A JSON null or a null result is either replaced by the null-value provider's value or,
 * when _skipNulls is set, ends the call early without touching the field; otherwise the value is
 * assigned reflectively. setValue and setAndReturn assign a value that is already decoded. The
 * with* methods return new instances from the protected copy constructors, which share the same
 * Field and AnnotatedMember.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Concrete implementation that uses a {@link Field} for accessing the
 * property value.
 */
public final class FieldBackedProperty
	extends SettableProperty
{
    /**
     * Member metadata this property was built from; getMember exposes it and the copy constructors
     * share it.
     */
    protected final AnnotatedMember _annotated;

    /**
     * Transient because java.lang.reflect.Field is not Serializable, so Java serialization of the
     * property leaves it out.
     */
    protected final transient Field _field;

    /**
     * True when ConstantValue.isAbsent reports the null-value provider absent; a JSON null or null
     * result then leaves the field unchanged.
     */
    protected final boolean _skipNulls;

    public FieldBackedProperty(MapperConfig config, JavaType type,
    		ValueDeserializer valueDeser, PropertyName wrapperName,
            AnnotatedMember annotated)
    {
        super(config, type, valueDeser, wrapperName);
        _annotated = annotated;
        _field = annotated.getField();
        _skipNulls = ConstantValue.isAbsent(nullValueProvider);
    }

    /*
    /**********************************************************************
    /* Specific overrides
    /**********************************************************************
     */

    @Override
    public void setValue(Object bean, Object value) throws IOException
    {
        // Any reflective failure, such as a value of the wrong type, is rethrown through
        // throwAsIOException together with the offending value.
        try {
            _field.set(bean, value);
        } catch (Exception e) {
            throwAsIOException(e, value);
        }
    }

    @Override
    public Object setAndReturn(Object instance, Object value) throws IOException {
        try {
            _field.set(instance, value);
        } catch (Exception e) {
            throwAsIOException(e, value);
        }
        // Returns the same instance it was given; the field is set in place.
        return instance;
    }
    
    /*
    /**********************************************************************
    /* BeanProperty implementation
    /**********************************************************************
     */

    @Override
    public SettableProperty withSerializedName(Accessor value) {
        // Only the name changes, so the copy keeps the same field and null-skipping setting.
        return new FieldBackedProperty(this, value);
    }
    
    @Override
    public SettableProperty withTypeDeserializer(TypeDeserializer typeDeser) {
        return new FieldBackedProperty(this, valueDeserializer, typeDeser);
    }

    @Override
    public SettableProperty withValueDeserializer(ContentDeserializer<?> deser)
    {
        // Returning this when the deserializer is unchanged avoids building an identical copy.
        if (valueDeserializer == deser) {
            return this;
        }
        // The copy constructor recomputes _skipNulls from this third argument: the new
        // deserializer when the old one was also the null-value provider, otherwise the existing
        // provider.
        TypeDeserializer typeDeser = (valueDeserializer == nullValueProvider) ?
                deser : nullValueProvider;
        return new FieldBackedProperty(this, deser, typeDeser);
    }

    @Override
    public PropertyWrapper getMember() { return _annotated; }
    
    /*
    /**********************************************************************
    /* Deserialization (reading JSON into POJOs)
    /**********************************************************************
     */

    @Override
    public void deserializeAndSet(JsonGenerator2 p, ResolveInput ctxt, Object bean)
        throws IOException
    {
        // inlined 'setValue()'
        Object value;
        // A JSON null never reaches the value deserializer: it is either skipped or replaced by
        // the provider's null value.
        if (p.hasToken(TokenType.VALUE_NULL)) {
            if (_skipNulls) {
                return;
            }
            value = nullValueProvider.getNullValue(ctxt);
        } else if (valueTypeDeserializer == null) {
            value = valueDeserializer.deserialize(p, ctxt);
            if (value == null) {
                if (_skipNulls) {
                    return;
                }
                value = nullValueProvider.getNullValue(ctxt);
            }
        } else {
            // With a type deserializer the result is stored as returned, even if it is null.
            value = valueDeserializer.deserializeWithType(p, ctxt, valueTypeDeserializer);
        }
        try {
            _field.set(bean, value);
        } catch (Exception e) {
            // Reflective failures here are reported with the parser passed along, unlike setValue.
            throwWithParserContext(p, e, value);
        }
    }

    /**
     * Same flow as deserializeAndSet, but returns the instance on every path, including when a
     * null is skipped.
     */
    @Override
    public Object deserializeSetAndReturn(JsonGenerator2 p, ResolveInput ctxt, Object instance)
        throws IOException
    {
        // inlined 'setValue()'
        Object value;
        if (p.hasToken(TokenType.VALUE_NULL)) {
            if (_skipNulls) {
                return instance;
            }
            value = nullValueProvider.getNullValue(ctxt);
        } else if (valueTypeDeserializer == null) {
            value = valueDeserializer.deserialize(p, ctxt);
            if (value == null) {
                if (_skipNulls) {
                    return instance;
                }
                value = nullValueProvider.getNullValue(ctxt);
            }
        } else {
            value = valueDeserializer.deserializeWithType(p, ctxt, valueTypeDeserializer);
        }
        try {
            _field.set(instance, value);
        } catch (Exception e) {
            throwWithParserContext(p, e, value);
        }
        return instance;
    }
    
    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    @Override
    public void fixAccess(DeserializationConfig config) {
        // Need to ensure it is callable (may be private etc)
        AccessHelper.ensureAccessible(_field, config.isEnabled(MapperSetting.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
    }
    
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    protected FieldBackedProperty(FieldBackedProperty src, ContentDeserializer<?> deser,
            TypeDeserializer typeDeser) {
        // The Field and member are shared with src, while _skipNulls is recomputed from the new
        // third argument.
        super(src, deser, typeDeser);
        _annotated = src._annotated;
        _field = src._field;
        _skipNulls = ConstantValue.isAbsent(typeDeser);
    }
    
    protected FieldBackedProperty(FieldBackedProperty src, Accessor value)
    {
        super(src, value);
        _annotated = src._annotated;
        _field = src._field;
        _skipNulls = src._skipNulls;
    }
}
