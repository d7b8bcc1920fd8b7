package o9;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * Subscriber that passes each received value to a callback and can be
 * cancelled or disposed.
 *
 * @param <T> The type of the values that will be received in the Subscriber.
 */
public final class LambdaSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription, Disposable {
    /**
     * The action that will be called when onNext() is encountered.
     */
    public final Consumer<? super T> onNext;

    /**
     * The action that will be called when onError() is encountered.
     */
    public final Consumer<? super Throwable> onError;

    /**
     * The action kept for onComplete().
     */
    public final Action onComplete;

    /**
     * The action that will be called when onSubscribe() is encountered.
     */
    public final Consumer<? super Subscription> onSubscribe;

    /**
     * Constructs a new subscriber that calls the given action for each value.
     *
     * @param onNext The callback that will be called when onNext() is encountered.
     */
    public LambdaSubscriber(final Consumer<? super T> onNext) {
        // Only the onNext action comes from the caller. The other three are fixed values.
        this.onError = Functions.ON_ERROR_MISSING;
        this.onComplete = Functions.EMPTY_ACTION;
        this.onSubscribe = FlowableInternalHelper.RequestMax.INSTANCE;
        this.onNext = onNext;
    }

    @Override
    public void onComplete() {
        // Marking CANCELLED first makes later onNext calls no-ops and sends a later onError to
        // RxJavaPlugins.onError.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);

            try {
                // the completion action is only checked for null
                Objects.requireNonNull(onComplete);
            } catch (final Throwable ex) {
                // There is no way to propagate the exception as this is the end of the stream,
                // so it goes to the global error handler.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    @Override
    public void onError(final Throwable throwable) {
        // Marks cancelled before running onError, so an onError raised from inside it takes the
        // else branch instead of running it twice.
        if (get() != SubscriptionHelper.CANCELLED) {
            // on error is the last call, so clean up and make sure calls to unsubscribe don't occur
            lazySet(SubscriptionHelper.CANCELLED);

            try {
                // call the custom action to handle onError()
                onError.accept(throwable);
            } catch (final Throwable ex) {
                // The callback threw an exception while trying to handle the first exception.
                // To prevent dropping either exception, they are wrapped together.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(new CompositeException(throwable, ex));
            }
        } else {
            // The sequence is already canceled, so send the exception to the global error handler
            RxJavaPlugins.onError(throwable);
        }
    }

    @Override
    public void onNext(final T value) {
        // Values arriving after completion, error or cancel are dropped.
        if (!isDisposed()) {
            try {
                // call the custom action to handle the onNext
                onNext.accept(value);
            } catch (final Throwable ex) {
                // The callback threw an exception, so the sequence must be canceled from this point forward.
                Exceptions.throwIfFatal(ex);
                get().cancel();
                // The stored upstream is cancelled first so no more values arrive. onError then
                // runs with this subscriber not yet marked CANCELLED, so the onError action still
                // receives ex.
                onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(final Subscription subscription) {
        // onSubscribe runs only when SubscriptionHelper.setOnce returns true for this subscription.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            try {
                // call the action that will initialize the subscriber
                onSubscribe.accept(this);
            } catch (final Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // On failure the incoming subscription is cancelled directly, then onError reports
                // ex.
                subscription.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public void dispose() {
        // dispose is the same operation as cancel.
        cancel();
    }

    /**
     * The requested count is forwarded unchanged to the stored upstream.
     */
    @Override
    public void request(final long n) {
        get().request(n);
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }
}
