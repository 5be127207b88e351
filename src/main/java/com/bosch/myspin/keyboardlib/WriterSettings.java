/*
 * Immutable output configuration holding feature bit sets and a pretty printer, which
 * applyGeneratorConfig pushes onto a TokenWriter before writing. The public constructor starts
 * from the OutputFeature defaults with no filter and no generator or format overrides. withIndex
 * returns a copy with new mapper features and keeps every other field. Generator and format
 * settings are kept as value-and-mask pairs, so only the masked bits override the writer's own
 * state.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

public final class WriterSettings extends BaseConfig<OutputFeature, WriterSettings> implements Serializable {
    protected static final IndentPrinter DEFAULT_PRETTY_PRINTER = new DefaultIndentPrinter();

    /**
     * Bit set of every OutputFeature enabled by default, computed once.
     */
    private final static int DEFAULT_FEATURE_FLAGS = FeatureMask.collectDefaults(OutputFeature.class);

    protected final int featureFlags;
    protected final FilterSource filterProvider;
    protected final IndentPrinter prettyPrinter;
    protected final int generatorFeatures;
    protected final int generatorFeatureMask;
    protected final int formatFeatures;
    protected final int formatFeatureMask;

    public WriterSettings(SerializationContext cache, ClassInspector instantiator,
                          AnnotationInspector mixins, TypeResolver mixinResolver, HandlerCache serializerCache) {

        super(cache, instantiator, mixins, mixinResolver, serializerCache);
        featureFlags = DEFAULT_FEATURE_FLAGS;
        filterProvider = null;
        prettyPrinter = DEFAULT_PRETTY_PRINTER;
        // A mask of 0 means applyGeneratorConfig leaves the writer's features untouched.
        generatorFeatures = generatorFeatureMask = 0;
        formatFeatures = formatFeatureMask = 0;
    }

    private WriterSettings(WriterSettings src, int mapperFeatures, int formatWriteFeatures,
                           int generatorFeatures, int generatorFeatureMask, int formatWriteFeatureMask, int formatFeatureMask) {

        super(src, mapperFeatures);
        featureFlags = formatWriteFeatures;
        filterProvider = src.filterProvider;
        prettyPrinter = src.prettyPrinter;
        this.generatorFeatures = generatorFeatures;
        this.generatorFeatureMask = generatorFeatureMask;
        formatFeatures = formatWriteFeatureMask;
        this.formatFeatureMask = formatFeatureMask;
    }

    @Override
    protected final WriterSettings withIndex(int newIndex) {
        return new WriterSettings(this, newIndex, featureFlags,
                generatorFeatures, generatorFeatureMask, formatFeatures, formatFeatureMask);
    }

    public IndentPrinter getPrettyPrinter() {
        IndentPrinter pp = prettyPrinter;
        // A printer that is an InstanceFactory is replaced on each call by the result of
        // createInstance; getRawPrettyPrinter returns it unchanged.
        if (pp instanceof InstanceFactory) {
            pp = (IndentPrinter) ((InstanceFactory) pp).createInstance();
        }
        return pp;
    }

    public IndentPrinter getRawPrettyPrinter() {
        return prettyPrinter;
    }

    public FilterSource getFilterProvider() {
        return filterProvider;
    }

    public void applyGeneratorConfig(TokenWriter gen) {
        if (OutputFeature.INDENT_OUTPUT.enabledIn(featureFlags)) {
            // An indent printer already set on the writer is kept.
            if (gen.getPrinter() == null) {
                IndentPrinter pp = getPrettyPrinter();
                if (pp != null) {
                    gen.setPrinter(pp);
                }
            }
        }

        final boolean plainBigDecimals = OutputFeature.WRITE_BIGDECIMAL_AS_PLAIN.enabledIn(featureFlags);
        if (generatorFeatureMask != 0 || plainBigDecimals) {
            int newFlags = generatorFeatures;
            int newMask = generatorFeatureMask;
            // The plain BigDecimal bit goes into both value and mask so that it is forced on: with
            // generatorFeatures 0, mask 0 and bit f, the call becomes overrideFeatures(f, f).
            if (plainBigDecimals) {
                final int f = TokenWriter.Feature.WRITE_BIGDECIMAL_AS_PLAIN.getMask();
                newFlags |= f;
                newMask |= f;
            }
            gen.overrideFeatures(newFlags, newMask);
        }
        // Format features are overridden only when some format mask bit is set.
        if (formatFeatureMask != 0) {
            gen.overrideFormatFeatures(formatFeatures, formatFeatureMask);
        }
    }

    public <T extends DeserializedValue> T createSerializerFor(ValueType type) {
        // This is an unchecked cast: the caller's T must match what the introspector returns, or a
        // ClassCastException occurs at the call site.
        return (T) getIntrospector().describe(this, type, this);
    }

    public final boolean isFeatureEnabled(OutputFeature f) {
        return (featureFlags & f.getMask()) != 0;
    }
}
