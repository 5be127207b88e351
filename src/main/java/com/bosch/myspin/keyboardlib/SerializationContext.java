/*
 * Immutable bundle of mapper-wide settings: the constructor stores every collaborator as given,
 * getters hand them back, and withBaseConfig is the only way to change one, producing a copy. A
 * null time zone is allowed and read back as UTC.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holder of baseline configuration settings.
 */
public final class SerializationContext
        implements Serializable {

    /**
     * Fallback returned by getTimeZone when no zone was configured.
     */
    private final static TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("UTC");

    protected final DateFormat dateFormat;
    protected final HandlerInstantiator handlerInstantiator;
    protected final Locale locale;
    protected final TimeZone timeZone;
    protected final FeatureSet features;

    /**
     * Field names differ from their types: introspector holds the ConfigProvider and
     * subtypeResolver the TypeFactory passed as classIntrospector and typeFactory.
     */
    protected final ConfigProvider introspector;
    protected final AnnotationIntrospector annotationIntrospector;
    protected final MixInResolver mixInResolver;
    protected final TypeFactory subtypeResolver;
    protected final FeatureConfigurable<?> configurable;
    protected final MapperConfig baseConfig;

    /**
     * References are stored without null checks or copies; the mutable DateFormat instance is
     * shared with whoever passed it in.
     */
    public SerializationContext(MapperConfig baseConfig, ConfigProvider classIntrospector, AnnotationIntrospector annotationIntrospector, TypeFactory typeFactory, FeatureConfigurable<?> configurer, DateFormat dateFormat, HandlerInstantiator handlerInstantiator,
                                Locale locale, TimeZone timeZone, FeatureSet featureSet, MixInResolver mixInResolver) {
        this.baseConfig = baseConfig;
        this.introspector = classIntrospector;
        this.annotationIntrospector = annotationIntrospector;
        this.subtypeResolver = typeFactory;
        this.configurable = configurer;
        this.dateFormat = dateFormat;
        this.handlerInstantiator = handlerInstantiator;
        this.locale = locale;
        this.timeZone = timeZone;
        this.features = featureSet;
        this.mixInResolver = mixInResolver;
    }

    public ConfigProvider getIntrospector() {
        return this.introspector;
    }

    public FeatureSet getFeatures() {
        return this.features;
    }

    public MapperConfig getBaseConfig() {
        return this.baseConfig;
    }

    public DateFormat getDateFormat() {
        return this.dateFormat;
    }

    public HandlerInstantiator getHandlerInstantiator() {
        return this.handlerInstantiator;
    }

    public Locale getLocale() {
        return this.locale;
    }

    public MixInResolver getMixInResolver() {
        return this.mixInResolver;
    }

    public AnnotationIntrospector getAnnotationIntrospector() {
        return this.annotationIntrospector;
    }

    public TimeZone getTimeZone() {
        // Null falls back to UTC, so callers always get a zone.
        TimeZone tz = this.timeZone;
        return tz == null ? DEFAULT_TIME_ZONE : tz;
    }

    public TypeFactory getSubtypeResolver() {
        return subtypeResolver;
    }

    public FeatureConfigurable<?> getConfigurable() {
        return this.configurable;
    }

    /**
     * Mutant factory, returns similarly configured instance with different base level configuration
     */
    public SerializationContext withBaseConfig(MapperConfig baseCfg) {
        // The identity check avoids a copy when the same base config is passed again.
        if (this.baseConfig == baseCfg) {
            return this;
        }
        // Argument order must match the constructor; only baseConfig changes, and all other
        // references are shared with this instance.
        return new SerializationContext(baseCfg, this.introspector,
            this.annotationIntrospector, this.subtypeResolver,
            this.configurable, this.dateFormat,
            this.handlerInstantiator,
            this.locale, this.timeZone, this.features, this.mixInResolver);
    }
}
