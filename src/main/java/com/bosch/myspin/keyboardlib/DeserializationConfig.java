/*
 * Holds deserialization settings on top of BaseConfig: a DeserializationFeature bitmask, base
 * settings, a root-name lookup, and two mask/value pairs of generator feature overrides, all in
 * final fields. Variants are built through the private copy constructor; withFeatureBits uses it
 * to replace the mapper feature bits and carry everything else over. resolveDeserializer first
 * asks the factory for a deserializer configured for the type, and falls back to a default one.
 * Subtypes are collected only when the configured one is found.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.Collection;

/**
 * Object that contains baseline configuration for deserialization
 * process.  Contains default set of
 * {@link DeserializationFeature} that are enabled
 * by default.
 */
public final class DeserializationConfig extends BaseConfig<DeserializationFeature, DeserializationConfig>
    implements Serializable
{
    /**
     * Computed once at class load from the defaults of DeserializationFeature; it is the starting
     * bitmask for every instance made by the public constructor.
     */
    private static final int DEFAULT_FEATURES = ConfigFeatures.collectDefaults(DeserializationFeature.class);

    /**
     * Set of features enabled; assumed to contain defaults,
     * modified with dynamic changes
     */
    protected final int _deserFeatures;

    protected final BaseSettings _base;

    protected final RootNameLookup<RootName> _rootNames;

    /**
     * Mask and values of features to switch on in a generator; serializeOverrides passes them to
     * writeSetFeatures.
     */
    protected final int _sfmMask;
    protected final int _sfmValues;
    /**
     * Mask and values of features to switch off in a generator; serializeOverrides passes them to
     * writeClearFeatures.
     */
    protected final int _cfmMask;

    protected final int _cfmValues;

    public DeserializationConfig(SerializationContext serializerFactoryProvider,
            ClassIntrospector classIntrospector, AnnotationIntrospector2 mixInAnnotationIntrospector,
            SubtypeResolver typeResolver, HandlerCache configOverrides) {
        super(serializerFactoryProvider, classIntrospector,
                mixInAnnotationIntrospector, typeResolver, configOverrides);

        // Starts from the default features, BaseSettings.DEFAULT, no root-name lookup and no
        // overrides, because all four mask and value fields are zero.
        _deserFeatures = DEFAULT_FEATURES;
        _base = BaseSettings.DEFAULT;
        _rootNames = null;
        _sfmMask = 0;
        _sfmValues = 0;
        _cfmMask = 0;
        _cfmValues = 0;
    }

    private DeserializationConfig(DeserializationConfig src, int mapperFeatures, int deserFeatures, int sfmMask, int sfmVals,
                                  int cfmMask, int cfmVals)
    {
        // Only the mapper feature bits go to the superclass. Base settings and root names are
        // taken from src, and the remaining state comes from the arguments.
        super(src, mapperFeatures);
        _deserFeatures = deserFeatures;
        _base = src._base;
        _rootNames = src._rootNames;
        _sfmMask = sfmMask;
        _sfmValues = sfmVals;
        _cfmMask = cfmMask;
        _cfmValues = cfmVals;
    }

    @Override
    protected final DeserializationConfig withFeatureBits(int featureBits) {
        // Keeps this instance's deserialization features and both override pairs, so only the
        // mapper feature bits differ in the copy.
        return new DeserializationConfig(this, featureBits, _deserFeatures,
                _sfmMask, _sfmValues,
                _cfmMask, _cfmValues);
    }

    /**
     * Method that constructs and returns appropriate ValueDeserializer
     * for given type.
     *
     * @return ValueDeserializer if one can be created; null if not.
     */
    public ValueDeserializer resolveDeserializer(JavaType type) throws Cause
    {
        BeanDescription beanDesc = introspectBeanDescription(type.getRawClass());
        TypeBinding2 goal = beanDesc.getTypeBinding();
        DeserializerFactory factory = getDeserializerFactory();
        // A non-null result here means a deserializer is configured for the type's binding; a null
        // result moves on to the default lookup.
        FeatureConfigurable valueDeser = factory.findDeserializerFromConfig(this, goal, type);
        Collection<NamedType> strat = null;
        if (valueDeser == null) {
            // On the default path strat stays null, so no subtypes are passed along. When no
            // default exists either, the method returns null instead of throwing.
            valueDeser = findDefaultDeserializer(type);
            if (valueDeser == null) {
                return null;
            }
        } else {
            // Subtypes are resolved against the bean's type binding only for a configured
            // deserializer and are then handed to createDeserializer.
            strat = getSubtypeCollector().collectAndResolveSubtypes(this, goal);
        }

        return valueDeser.createDeserializer(this, type, strat);
    }

    public final int getFeatureFlags() { return _deserFeatures; }

    public final BaseSettings getBaseSettings() { return _base; }

    public RootNameLookup<RootName> getRootNameLookup() { return _rootNames; }

    // Applies the feature overrides only where a value bit is set
    public void serializeOverrides(JsonGenerator2 g) {
        // The gate checks the values, not the mask. For example, mask 0b100 with values 0 makes no
        // call at all, even though a mask bit is set.
        if (_sfmValues != 0) {
            g.writeSetFeatures(_sfmMask, _sfmValues);
        }
        // The clear call comes after the set call, so the generator receives the two override
        // pairs in that order.
        if (_cfmValues != 0 ) {
            g.writeClearFeatures(_cfmMask, _cfmValues);
        }

    }

    @SuppressWarnings("unchecked")
    public <T extends DeserializedValue> T findAnnotationValue(JavaType type) {
        // The cast is unchecked. T is chosen by the caller, and a wrong choice surfaces as a
        // ClassCastException where the result is assigned.
        return (T) getIntrospector().resolveAnnotationValue(this, type, this);
    }

    @SuppressWarnings("unchecked")
    public <T extends DeserializedValue> T findValueDeserializer(JavaType type) {
        return (T) getIntrospector().resolveValueDeserializer(this, type, this);
    }

    @SuppressWarnings("unchecked")
    public <T extends DeserializedValue> T findKeyDeserializer(JavaType type) {
        return (T) getIntrospector().resolveKeyDeserializer(this, type, this);
    }

    public final boolean isEnabled(DeserializationFeature f) {
        // A feature is on when its mask bit is present in the bitmask. For example, features
        // 0b0110 and a mask of 0b0010 give true.
        return (_deserFeatures & f.getMask()) != 0;
    }

    public boolean shouldUnwrapRoot() {
        // A non-null accessor takes precedence. In that case the result is the negation of
        // isInvalid, and the UNWRAP_ROOT_VALUE flag is not consulted.
        if (accessor != null) {
            return !accessor.isInvalid();
        }
        return isEnabled(DeserializationFeature.UNWRAP_ROOT_VALUE);
    }
}
