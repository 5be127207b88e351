/*
 * Supplies converters for a few built-in body types and returns null for every other type, so
 * other factories can handle them. For responses, ResponseBody targets get a pass-through or a
 * buffering converter, depending on whether the MethodMarker annotation is present. Void targets
 * close the body and yield null, and Unit targets close it and yield Unit.INSTANCE. For requests,
 * any RequestBody type passes through unchanged. Each converter is a stateless shared instance.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

final class BuiltInConverters extends Converter.Factory {
    /**
     * Turns false after the first NoClassDefFoundError on the Unit check, so later calls skip that
     * check and return null at once.
     */
    private boolean classesAvailable = true;

    BuiltInConverters() {
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // With MethodMarker the body is returned as-is and the caller must close it; without
            // it the body is buffered and the original is closed.
            return Types.isAnnotationPresent(annotations, MethodMarker.class) ? StreamingBodyConverter.INSTANCE : BufferingBodyConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidBodyConverter.INSTANCE;
        } else {
            if (this.classesAvailable) {
                try {
                    // Referencing Unit.class can throw NoClassDefFoundError when that class cannot
                    // be loaded, which the catch below turns into a null result.
                    if (type == Unit.class) {
                        return DiscardingBodyConverter.INSTANCE;
                    }
                    return null;
                } catch (NoClassDefFoundError e) {
                    this.classesAvailable = false;
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matches RequestBody and any subclass of it, using the raw type so parameterized types
        // are also handled.
        if (RequestBody.class.isAssignableFrom(Types.getRawType(type))) {
            return ResponseBodyPassthrough.INSTANCE;
        }
        return null;
    }

    static final class StreamingBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final StreamingBodyConverter INSTANCE = new StreamingBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            return value;
        }
    }

    static final class BufferingBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final BufferingBodyConverter INSTANCE = new BufferingBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            // The finally block closes the original body even when buffering throws; the caller
            // receives the buffered copy.
            try {
                return Types.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    static final class VoidBodyConverter implements Converter<ResponseBody, Void> {
        static final VoidBodyConverter INSTANCE = new VoidBodyConverter();

        @Override
        public Void convert(ResponseBody value) {
            // Closing releases the underlying response even though no value is produced.
            value.close();
            return null;
        }
    }

    static final class DiscardingBodyConverter implements Converter<ResponseBody, Unit> {
        static final DiscardingBodyConverter INSTANCE = new DiscardingBodyConverter();

        @Override
        public Unit convert(ResponseBody value) {
            value.close();
            return Unit.INSTANCE;
        }
    }

    static final class ResponseBodyPassthrough implements Converter<RequestBody, RequestBody> {
        static final ResponseBodyPassthrough INSTANCE = new ResponseBodyPassthrough();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    static final class ToStringConverter implements Converter<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }
}
