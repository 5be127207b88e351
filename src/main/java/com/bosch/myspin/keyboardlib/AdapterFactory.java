package com.bosch.myspin.keyboardlib;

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
        private final AdapterOptions options;

        public DelegatingAdapterFactory(TypeFactory provider, AdapterOptions options) {
            this.provider = provider;
            this.options = options;
        }

        @Override
        public JavaType createAdapter(Type type) {
            return provider.constructType(type, options);
        }
    }
}
