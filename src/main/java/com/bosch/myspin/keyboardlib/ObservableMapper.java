/*
 * Turns a stream of Retrofit responses into a stream of Notification2 values, so a subscriber
 * receives both responses and upstream failures through onNext. The upstream Disposable is passed
 * through unchanged, and each Response is wrapped by Notification2.response.
 */
package com.bosch.myspin.keyboardlib;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Response;

final class ObservableMapper<T> extends Observable<Notification2<T>> {

    private final Observable<Response<T>> source;

    ObservableMapper(final Observable<Response<T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(final Observer<? super Notification2<T>> observer) {
        source.subscribe(new MapperObserver<>(observer));
    }

    private static class MapperObserver<R> implements Observer<Response<R>> {

        private final Observer<? super Notification2<R>> downstream;

        MapperObserver(final Observer<? super Notification2<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onNext(final Response<R> response) {
            downstream.onNext(Notification2.response(response));
        }

        @Override
        public void onSubscribe(final Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(final Throwable e) {
            // the error is delivered as a notification, followed by completion
            try {
                downstream.onNext(Notification2.error(e));
            } catch (final Throwable err2) {
                // If the subscriber throws while handling the error notification, that throwable
                // goes to its onError instead, and completion is skipped.
                try {
                    downstream.onError(err2);
                } catch (final Throwable err3) {
                    // A failure inside onError is rethrown if it is fatal; otherwise both
                    // throwables are combined and passed to the global RxJava error handler.
                    Exceptions.throwIfFatal(err3);
                    RxJavaPlugins.onError(new CompositeException(err2, err3));
                }

                return;
            }

            downstream.onComplete();
        }
    }
}
