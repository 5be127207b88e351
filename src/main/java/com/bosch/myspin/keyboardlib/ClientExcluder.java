package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ClientExcluder implements AdapterFactory, Cloneable {

    public static final ClientExcluder DEFAULT = new ClientExcluder();

    /**
     * -1.0 means no version filtering. The SinceVersion and Weight bounds are checked only once a
     * version is set.
     */
    private double version = -1.0d;

    /**
     * 136 is Modifier.TRANSIENT (128) plus Modifier.STATIC (8), so transient and static fields are
     * skipped by default.
     */
    private int modifiers = 136;

    private boolean serializeInnerClasses = true;

    private boolean requireExpose;

    private List<ExclusionRule> serializationRules = Collections.emptyList();

    private List<ExclusionRule> deserializationRules = Collections.emptyList();

    private boolean isExcludedClass(Class<?> cls) {
        if (this.version != -1.0d && !isValidVersion(cls.getAnnotation(SinceVersion.class), cls.getAnnotation(Weight.class))) {
            return true;
        }
        if (!this.serializeInnerClasses && isInnerClass(cls)) {
            return true;
        }
        if (isAnonymousOrLocal(cls)) {
            return true;
        }
        return false;
    }

    private boolean isExcludedByRules(Class<?> cls, boolean z) {
        Iterator<ExclusionRule> it = (z ? this.serializationRules : this.deserializationRules).iterator();
        while (it.hasNext()) {
            if (it.next().shouldSkipClass(cls)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInnerClass(Class<?> cls) {
        return cls.isMemberClass() && !isStatic(cls);
    }

    private boolean isAnonymousOrLocal(Class<?> cls) {
        // Enums are exempt because enum constants with bodies are anonymous classes.
        return !Enum.class.isAssignableFrom(cls) && (cls.isAnonymousClass() || cls.isLocalClass());
    }

    private boolean isStatic(Class<?> cls) {
        // 8 is Modifier.STATIC.
        return (cls.getModifiers() & 8) != 0;
    }

    private boolean isValidVersion(SinceVersion since, Weight weight) {
        return isValidSince(since) && isValidUntil(weight);
    }

    private boolean isValidUntil(Weight weight) {
        // The Weight bound is exclusive. With value 2.0, a member is kept at version 1.5 and
        // excluded at 2.0.
        if (weight == null || weight.value() > this.version) {
            return true;
        }
        return false;
    }

    private boolean isValidSince(SinceVersion since) {
        // The SinceVersion bound is inclusive. With value 2.0, a member is kept from version 2.0
        // on.
        if (since == null || since.value() <= this.version) {
            return true;
        }
        return false;
    }

    /**
     * z true checks for serialization, false for deserialization. Any single matching test
     * excludes the field.
     */
    public boolean excludeField(Field field, boolean z) {
        if ((this.modifiers & field.getModifiers()) != 0) {
            return true;
        }
        if (this.version != -1.0d && !isValidVersion(field.getAnnotation(SinceVersion.class), field.getAnnotation(Weight.class))) {
            return true;
        }
        if (field.isSynthetic()) {
            return true;
        }
        if (this.requireExpose) {
            Exposed exposed = field.getAnnotation(Exposed.class);
            if (exposed == null || (z ? !exposed.serialize() : !exposed.deserialize())) {
                return true;
            }
        }
        if (!this.serializeInnerClasses && isInnerClass(field.getType())) {
            return true;
        }
        if (isAnonymousOrLocal(field.getType())) {
            return true;
        }
        List<ExclusionRule> list = z ? this.serializationRules : this.deserializationRules;
        // FieldInfo is built only when there are rules to run against it.
        if (!list.isEmpty()) {
            FieldInfo fieldInfo = new FieldInfo(field);
            Iterator<ExclusionRule> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().shouldSkipField(fieldInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean excludeClass(Class<?> cls, boolean z) {
        return isExcludedClass(cls) || isExcludedByRules(cls, z);
    }

    @Override
    protected ClientExcluder clone() {
        try {
            // The copy is shallow, so it shares the rule lists with the original.
            return (ClientExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public <T> ValueAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // Exclusion is decided once per type here. The adapter below only reads the captured
        // flags.
        final boolean excludedClass = isExcludedClass(rawType);
        final boolean z = excludedClass || isExcludedByRules(rawType, true);
        final boolean z2 = excludedClass || isExcludedByRules(rawType, false);
        // Returning null means this factory does not handle the type, because neither direction is
        // excluded.
        if (z || z2) {
            return new ValueAdapter<T>() {

                private ValueAdapter<T> delegate;

                @Override
                public void write(JsonOutput out, T t) throws IOException {
                    if (z) {
                        // An excluded type is written as JSON null.
                        out.nullValue();
                    } else {
                        getDelegate().write(out, t);
                    }
                }

                // Resolved lazily so the next factory in the chain is only looked up when needed.
                private ValueAdapter<T> getDelegate() {
                    ValueAdapter<T> adapter = this.delegate;
                    if (adapter != null) {
                        return adapter;
                    }
                    // Passing this factory makes the lookup skip it, so it cannot return this same
                    // adapter.
                    ValueAdapter<T> delegateAdapter = gson.getDelegateAdapter(ClientExcluder.this, typeToken);
                    this.delegate = delegateAdapter;
                    return delegateAdapter;
                }

                @Override
                public T read(JsonInput in) throws IOException {
                    if (z2) {
                        // The value is consumed so the reader stays positioned for the next token.
                        // The excluded type reads as null.
                        in.skipValue();
                        return null;
                    }
                    return getDelegate().read(in);
                }
            };
        }
        return null;
    }
}
