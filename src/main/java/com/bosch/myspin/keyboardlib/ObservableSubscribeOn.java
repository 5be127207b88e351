/*
 * Makes the subscription to a source observable happen on a scheduler instead of the subscribing
 * thread. subscribeActual hands the downstream observer a wrapper before anything is scheduled, so
 * the observer can dispose early. It then schedules the wrapper's run, which subscribes the
 * wrapper to the source. Items, errors and completion then pass straight through to the downstream
 * observer.
 */
package com.bosch.myspin.keyboardlib;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSubscribeOn<T> extends Observable<T> {
    final ObservableSource<? extends T> source;
    final Scheduler scheduler;

    /**
     * Its own AtomicReference value holds the upstream disposable, while task holds the scheduled
     * work, so dispose cancels both a running source and a subscription not yet started.
     */
    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, Runnable {
        final Observer<? super T> downstream;
        final ObservableSource<? extends T> upstream;
        final CompositeDisposable task = new CompositeDisposable();

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce keeps only the first disposable; a later one is disposed instead of
            // replacing it.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void onComplete() {
            // Disposes both the upstream disposable and the scheduled subscription task, then
            // passes the completion downstream.
            DisposableHelper.dispose(this);
            this.task.dispose();
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            this.task.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reflects only the upstream reference, which stays null and so reports false until
            // the source has subscribed or dispose has run.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            this.upstream.subscribe(this);
        }

        SubscribeOnObserver(Observer<? super T> observer2, ObservableSource<? extends T> observableSource) {
            this.downstream = observer2;
            this.upstream = observableSource;
        }
    }

    public ObservableSubscribeOn(ObservableSource<? extends T> observableSource, Scheduler scheduler2) {
        this.source = observableSource;
        this.scheduler = scheduler2;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer2) {
        SubscribeOnObserver<T> subscribeOnObserver = new SubscribeOnObserver<>(observer2, this.source);
        observer2.onSubscribe(subscribeOnObserver);
        // the subscription to the source runs on the scheduler
        subscribeOnObserver.task.add(this.scheduler.scheduleDirect(subscribeOnObserver));
    }
}
