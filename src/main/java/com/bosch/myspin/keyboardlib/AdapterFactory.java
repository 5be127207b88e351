package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import java.lang.reflect.Type;

/**
 * Resolves reflected types into {@link JavaType}s.
 */
public interface AdapterFactory {

    /**
     * Resolves the given type.
     *
     * @param type The {@link Type} to resolve
     * @return A new {@link JavaType}
     */
    JavaType createAdapter(Type type);

    /**
     * Sends every type to provider.constructType with the options given at construction, so all
     * types resolve under one option set.
     */
    class DelegatingAdapterFactory implements AdapterFactory {

        private final TypeFactory provider;
        private final TypeBindings options;

        public DelegatingAdapterFactory(TypeFactory provider, TypeBindings options) {
            this.provider = provider;
            this.options = options;
        }

        @Override
        public JavaType createAdapter(Type type) {
            return provider.constructType(type, options);
        }
    }
}
