package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Adapts a {@link Call} with response type {@code R} into the type of {@code T}. Instances are
 * created by a {@link CallAdapterFactory}.
 */
public interface CallAdapter<R, T> {
  /**
   * Returns the response type this adapter works with.
   */
  Type responseType();

  /**
   * Returns an instance of {@code T} which delegates to {@code call}.
   */
  T adapt(Call<R> call);

  /**
   * Creates {@link CallAdapter} instances for a given return type.
   */
  abstract class CallAdapterFactory {
    /**
     * Returns a call adapter for {@code returnType}, or null if it cannot be handled by this
     * factory.
     */
    @Nullable
    public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                          Retrofit retrofit);

    /**
     * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
     */
    protected static Type getParameterUpperBound(int index, ParameterizedType type) {
      // Delegates to the shared Types helper so every factory resolves generic type arguments the
      // same way.
      return Types.getParameterUpperBound(index, type);
    }

    /**
     * Extract the raw class type from {@code type}.
     */
    protected static Class<?> getRawType(Type type) {
      // Same delegation as above, so subclasses reach Types only through these two protected
      // helpers.
      return Types.getRawType(type);
    }
  }
}
