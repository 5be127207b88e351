package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Convert objects to and from their representation in HTTP.
 *
 * @param <F> Source type on which this converter operates.
 * @param <T> Target type to which this converter converts.
 */
public interface Converter<F, T> {
    /**
     * May return null.
     */
    @Nullable
    T convert(F value) throws IOException;

    /**
     * Creates {@linkplain Converter} instances based on a type and target usage.
     */
    abstract class Factory {
        /**
         * Returns a {@link Converter} for converting an HTTP response body to {@code type}, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                               Retrofit retrofit) {
            // The default declines every type, so subclasses override only the directions they
            // support.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting {@code type} to an HTTP request body, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Declines by default, like responseBodyConverter.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting {@code type} to a {@link String}, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                    Retrofit retrofit) {
            // Declines by default, like responseBodyConverter.
            return null;
        }

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
         */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Delegates to Types so subclasses can resolve generic arguments without reaching
            // Types directly.
            return Types.getParameterUpperBound(index, type);
        }

        /**
         * Extract the raw class type from {@code type}.
         */
        protected static Class<?> getRawType(Type type) {
            // Delegates to Types; for a parameterized type this is the class without its type
            // arguments.
            return Types.getRawType(type);
        }
    }
}
