/*
 * Checks o9's LambdaSubscriber, which is built with only a value lambda. Values reach the lambda
 * in order. A stream error goes to RxJava's global error handler wrapped in
 * OnErrorNotImplementedException. A lambda that throws cancels the upstream and reports the
 * failure to the same handler.
 */
package o9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Flowable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class LambdaSubscriberTest {

    @After
    public void resetPlugins() {
        // Removes the test's global error handler so it does not leak into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void valuesReachTheLambdaAndErrorsTheGlobalHandler() {
        List<Throwable> global = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(global::add);
        List<Integer> values = new ArrayList<>();
        LambdaSubscriber<Integer> subscriber = new LambdaSubscriber<>(values::add);
        // Flowable.just emits synchronously, so all values and the completion have arrived when
        // subscribe returns.
        Flowable.just(1, 2, 3).subscribe(subscriber);
        assertEquals(List.of(1, 2, 3), values);
        // The subscriber counts as disposed once the stream completes.
        assertTrue(subscriber.isDisposed());

        IllegalStateException boom = new IllegalStateException("boom");
        Flowable.<Integer>error(boom).subscribe(new LambdaSubscriber<>(values::add));
        assertTrue(global.get(0) instanceof OnErrorNotImplementedException);
        assertSame(boom, global.get(0).getCause());
    }

    @Test
    public void aThrowingLambdaCancelsTheUpstreamAndReportsIt() {
        List<Throwable> global = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(global::add);
        List<Integer> values = new ArrayList<>();
        LambdaSubscriber<Integer> subscriber = new LambdaSubscriber<>(v -> {
            values.add(v);
            throw new IllegalArgumentException("bad " + v);
        });
        // Only the first of the five values gets through, because the throw cancels the range.
        Flowable.range(1, 5).subscribe(subscriber);
        assertEquals(List.of(1), values);
        // The handler receives a wrapper whose cause is the lambda's exception.
        assertEquals("bad 1", global.get(0).getCause().getMessage());
        assertTrue(subscriber.isDisposed());
    }
}
