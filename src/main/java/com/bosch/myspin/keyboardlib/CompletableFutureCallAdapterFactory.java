package com.bosch.myspin.keyboardlib;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * A call adapter factory for methods returning {@link CompletableFuture}.
 * <p>
 * For {@code CompletableFuture<Foo>} the future completes with the response body when
 * {@link Response#isSuccessful()} is true, and exceptionally with an {@link HttpException} otherwise.
 * </p><p>
 * For {@code CompletableFuture<Response<Foo>>} the future completes with the response itself.
 * </p><p>
 * In both cases the future completes exceptionally when the underlying call fails.
 * Cancelling the future with the {@code mayInterruptIfRunning} flag set to {@code true}
 * also cancels the call.
 * </p>
 */
@IgnoreJRERequirement
final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
    /**
     * The factory holds no state, so one shared instance serves every Retrofit instance.
     */
    static final CallAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next factory for this return type.
        if (getRawType(returnType) != CompletableFuture.class) {
            return null; // Not a CompletableFuture.
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "CompletableFuture return type must be parameterized"
                            + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        }
        // The upper bound turns CompletableFuture<? extends Foo> into Foo.
        Type innerType = getParameterUpperBound(0, (ParameterizedType) returnType);

        if (getRawType(innerType) != Response.class) {
            // Generic type is not a Response
            return new CompletableFutureBodyAdapter<>(innerType);
        }

        // Generic type is a Response
        if (!(innerType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Response must be parameterized"
                            + " as Response<Foo> or Response<? extends Foo>");
        }
        // The converter works on the body type inside Response<Foo>, while the adapter hands back
        // the whole Response.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) innerType);
        return new ResponseAdapter<>(responseType);
    }

    @IgnoreJRERequirement
    private static final class CompletableFutureBodyAdapter<R> implements CallAdapter<R, CompletableFuture<R>> {
        private final Type responseType;

        CompletableFutureBodyAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<R> adapt(final Call<R> call) {
            // The call is enqueued as soon as the service method is invoked, not when the future
            // is awaited.
            CompletableFuture<R> future = new CancellableFuture<>(call);
            call.enqueue(new BodyCallback(future));
            return future;
        }

        @IgnoreJRERequirement
        private class BodyCallback implements Callback<R> {
            private final CompletableFuture<R> future;

            public BodyCallback(CompletableFuture<R> future) {
                this.future = future;
            }

            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                // Non-2xx responses fail the future with HttpException. A successful response
                // without a body completes with null.
                if (response.isSuccessful()) {
                    future.complete(response.body());
                } else {
                    future.completeExceptionally(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                future.completeExceptionally(t);
            }
        }
    }

    @IgnoreJRERequirement
    private static final class ResponseAdapter<R> implements CallAdapter<R, CompletableFuture<Response<R>>> {
        private final Type responseType;

        ResponseAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<Response<R>> adapt(final Call<R> call) {
            CompletableFuture<Response<R>> future = new CancellableFuture<>(call);
            call.enqueue(new ResponseCallback(future));
            return future;
        }

        @IgnoreJRERequirement
        private class ResponseCallback implements Callback<R> {
            private final CompletableFuture<Response<R>> future;

            public ResponseCallback(CompletableFuture<Response<R>> future) {
                this.future = future;
            }

            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                // Every HTTP response completes normally, error codes included. Only onFailure
                // completes the future exceptionally.
                future.complete(response);
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                future.completeExceptionally(t);
            }
        }
    }

    /**
     * A {@link CompletableFuture} which cancels the {@link Call} this future represents.
     */
    @IgnoreJRERequirement
    private static final class CancellableFuture<T> extends CompletableFuture<T> {
        private final Call<?> call;

        CancellableFuture(Call<?> call) {
            this.call = call;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // With mayInterruptIfRunning false the HTTP call keeps running. Its later result is
            // dropped, because a cancelled future cannot be completed again.
            if (mayInterruptIfRunning) {
                // Cancellation requested, cancel the call if possible.
                call.cancel();
            }
            // Now propagate the cancellation to the future
            return super.cancel(mayInterruptIfRunning);
        }
    }
}
