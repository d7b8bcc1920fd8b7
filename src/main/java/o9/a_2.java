package o9;

import androidx.appcompat.widget.l_2;

import d9.d_2;

import f9.b;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import ra.c_2;

/**
 * Subscriber that passes each received value to a callback and can be
 * cancelled or disposed.
 *
 * @param <T> The type of the values that will be received in the Subscriber.
 */
public final class a_2<T> extends AtomicReference<c_2> implements d_2<T>, c_2, b {
    /**
     * The action that will be called when onNext() is encountered.
     */
    public final h9.b<? super T> h;

    /**
     * The action that will be called when onError() is encountered.
     */
    public final h9.b<? super Throwable> i;

    /**
     * The action kept for onComplete().
     */
    public final h9.a_2 j;

    /**
     * The action that will be called when onSubscribe() is encountered.
     */
    public final h9.b<? super c_2> k;

    /**
     * Constructs a new subscriber that calls the given action for each value.
     *
     * @param onNext The callback that will be called when onNext() is encountered.
     */
    public a_2(final h9.b<? super T> onNext) {
        // Only the onNext action comes from the caller. The other three are fixed values.
        i = j9.a_2.c;
        j = j9.a_2.b;
        k = l9.c_2.INSTANCE;
        h = onNext;
    }

    @Override
    public void onComplete() {
        // Marking CANCELLED first makes later onNext calls no-ops and sends a later onError to
        // r9.a_2.b.
        if (get() != p9.b.CANCELLED) {
            lazySet(p9.b.CANCELLED);

            try {
                // the completion action is only checked for null
                Objects.requireNonNull(j);
            } catch (final Throwable ex) {
                // There is no way to propagate the exception as this is the end of the stream,
                // so it goes to the global error handler.
                l_2.o(ex);
                r9.a_2.b(ex);
            }
        }
    }

    @Override
    public void onError(final Throwable throwable) {
        // Marks cancelled before running i, so an onError raised from inside i takes the else
        // branch instead of running i twice.
        if (get() != p9.b.CANCELLED) {
            // on error is the last call, so clean up and make sure calls to unsubscribe don't occur
            lazySet(p9.b.CANCELLED);

            try {
                // call the custom action to handle onError()
                i.accept(throwable);
            } catch (final Throwable ex) {
                // The callback threw an exception while trying to handle the first exception.
                // To prevent dropping either exception, they are wrapped together.
                l_2.o(ex);
                r9.a_2.b(new g9.a_2(throwable, ex));
            }
        } else {
            // The sequence is already canceled, so send the exception to the global error handler
            r9.a_2.b(throwable);
        }
    }

    @Override
    public void onNext(final T value) {
        // Values arriving after completion, error or cancel are dropped.
        if (!isDisposed()) {
            try {
                // call the custom action to handle the onNext
                h.accept(value);
            } catch (final Throwable ex) {
                // The callback threw an exception, so the sequence must be canceled from this point forward.
                l_2.o(ex);
                get().cancel();
                // The stored upstream is cancelled first so no more values arrive. onError then
                // runs with this subscriber not yet marked CANCELLED, so i still receives ex.
                onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(final c_2 subscription) {
        // k runs only when p9.b.f returns true for this subscription.
        if (p9.b.f(this, subscription)) {
            try {
                // call the action that will initialize the subscriber
                k.accept(this);
            } catch (final Throwable ex) {
                l_2.o(ex);
                // On failure the incoming subscription is cancelled directly, then onError reports
                // ex.
                subscription.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void cancel() {
        p9.b.b(this);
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
    public void e(final long n) {
        get().e(n);
    }

    @Override
    public boolean isDisposed() {
        return get() == p9.b.CANCELLED;
    }
}
