/*
 * Decides which classes and fields Gson skips, and as a TypeAdapterFactory applies the class
 * decisions to whole types. Class checks combine version bounds and the inner-class and
 * anonymous/local rules with per-direction ExclusionStrategy lists. Field checks add modifier,
 * synthetic and @Expose tests. For each type, create runs the class checks once; when either
 * direction is excluded, it returns an adapter that writes null or skips the JSON value and hands
 * the other direction to the next factory.
 */
package com.bosch.myspin.keyboardlib;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ClientExcluder implements TypeAdapterFactory, Cloneable {

    public static final ClientExcluder DEFAULT = new ClientExcluder();

    /**
     * -1.0 means no version filtering. The Since and Until bounds are checked only once a
     * version is set.
     */
    private double version = -1.0d;

    /**
     * Transient and static fields are skipped by default.
     */
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;

    /**
     * When false, non-static member classes and fields of such types are excluded; static nested
     * classes still pass.
     */
    private boolean serializeInnerClasses = true;

    private boolean requireExpose;

    /**
     * Strategies consulted only when serializing; a single shouldSkipClass or shouldSkipField hit
     * is enough to exclude.
     */
    private List<ExclusionStrategy> serializationRules = Collections.emptyList();

    /**
     * Consulted only when deserializing; the two lists are independent, so a rule can hide a
     * member in one direction only.
     */
    private List<ExclusionStrategy> deserializationRules = Collections.emptyList();

    /**
     * Direction-independent class checks; create computes this once and reuses it for both
     * directions.
     */
    private boolean isExcludedClass(Class<?> cls) {
        if (this.version != -1.0d && !isValidVersion(cls.getAnnotation(Since.class), cls.getAnnotation(Until.class))) {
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

    private boolean isExcludedByRules(Class<?> cls, boolean serialize) {
        Iterator<ExclusionStrategy> it = (serialize ? this.serializationRules : this.deserializationRules).iterator();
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
        // Enums are exempt because an enum constant with a body compiles to an anonymous class,
        // and this check would otherwise hide that constant's type.
        return !Enum.class.isAssignableFrom(cls) && (cls.isAnonymousClass() || cls.isLocalClass());
    }

    private boolean isStatic(Class<?> cls) {
        return (cls.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean isValidVersion(Since since, Until until) {
        return isValidSince(since) && isValidUntil(until);
    }

    private boolean isValidUntil(Until until) {
        // The Until bound is exclusive. With value 2.0, a member is kept at version 1.5 and
        // excluded at 2.0.
        if (until == null || until.value() > this.version) {
            return true;
        }
        return false;
    }

    private boolean isValidSince(Since since) {
        // The Since bound is inclusive. With value 2.0, a member is kept from version 2.0
        // on.
        if (since == null || since.value() <= this.version) {
            return true;
        }
        return false;
    }

    /**
     * serialize true checks for serialization, false for deserialization. Any single matching test
     * excludes the field.
     */
    public boolean excludeField(Field field, boolean serialize) {
        // Any shared bit excludes the field: with the default mask a static final field has STATIC
        // set and is skipped, while a plain final field passes.
        if ((this.modifiers & field.getModifiers()) != 0) {
            return true;
        }
        if (this.version != -1.0d && !isValidVersion(field.getAnnotation(Since.class), field.getAnnotation(Until.class))) {
            return true;
        }
        // Compiler-generated fields, such as an inner class's reference to its outer instance, are
        // skipped.
        if (field.isSynthetic()) {
            return true;
        }
        if (this.requireExpose) {
            Expose exposed = field.getAnnotation(Expose.class);
            if (exposed == null || (serialize ? !exposed.serialize() : !exposed.deserialize())) {
                return true;
            }
        }
        if (!this.serializeInnerClasses && isInnerClass(field.getType())) {
            return true;
        }
        if (isAnonymousOrLocal(field.getType())) {
            return true;
        }
        List<ExclusionStrategy> list = serialize ? this.serializationRules : this.deserializationRules;
        // FieldAttributes is built only when there are rules to run against it.
        if (!list.isEmpty()) {
            FieldAttributes fieldInfo = new FieldAttributes(field);
            Iterator<ExclusionStrategy> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().shouldSkipField(fieldInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean excludeClass(Class<?> cls, boolean serialize) {
        return isExcludedClass(cls) || isExcludedByRules(cls, serialize);
    }

    @Override
    protected ClientExcluder clone() {
        try {
            return (ClientExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
        // Only the raw class is tested, so generic arguments such as those in List<Foo> do not
        // affect the decision.
        Class<? super T> rawType = typeToken.getRawType();
        final boolean excludedClass = isExcludedClass(rawType);
        final boolean skipSerialize = excludedClass || isExcludedByRules(rawType, true);
        final boolean skipDeserialize = excludedClass || isExcludedByRules(rawType, false);
        // Returning null below tells Gson that this factory does not handle the type, so Gson
        // tries the next factory.
        if (skipSerialize || skipDeserialize) {
            return new TypeAdapter<T>() {

                private TypeAdapter<T> delegate;

                @Override
                public void write(JsonWriter out, T t) throws IOException {
                    // An excluded type is written as JSON null instead of its contents.
                    if (skipSerialize) {
                        out.nullValue();
                    } else {
                        getDelegate().write(out, t);
                    }
                }

                // Resolved lazily so the next factory in the chain is only looked up when needed.
                private TypeAdapter<T> getDelegate() {
                    TypeAdapter<T> adapter = this.delegate;
                    if (adapter != null) {
                        return adapter;
                    }
                    // Passing this factory makes Gson look past it, so the delegate is the adapter
                    // that would apply without the exclusion and the lookup does not recurse back
                    // here.
                    TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(ClientExcluder.this, typeToken);
                    this.delegate = delegateAdapter;
                    return delegateAdapter;
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // skipValue consumes the whole value, including nested objects, so the reader
                    // is positioned at the next token.
                    if (skipDeserialize) {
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
