/*
 * Tests Futures.addCallback and Futures.getDone. The futures used are DoneFuture, a FutureTask
 * that runs its task in its own constructor and so is already complete. Its listeners run at once
 * on the given executor. With Runnable::run as that executor, each callback fires before
 * addCallback returns, so the asserts can read seen straight afterwards.
 */
package app.futures;

import static org.junit.Assert.*;

import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class FuturesTest {
    private static final class DoneFuture extends FutureTask implements ListenableFuture {
        DoneFuture(Callable task) {
            super(task);
            run();
        }

        @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
    }

    /**
     * seen[0] receives the success value as text and seen[1] receives the failure, so each test
     * can tell which branch ran.
     */
    private final Object[] seen = new Object[2];
    private final FutureCallback<Object> callback = new FutureCallback<Object>() {
        @Override public void onSuccess(Object value) { seen[0] = value.toString(); }
        @Override public void onFailure(Throwable failure) { seen[1] = failure; }
    };

    @Test
    public void addCallbackPassesValueOrUnwrappedFailure() {
        Futures.addCallback(new DoneFuture(() -> "value"), callback, Runnable::run);
        assertEquals("value", seen[0]);
        var failure = new IllegalStateException();
        Futures.addCallback(new DoneFuture(() -> { throw failure; }), callback, Runnable::run);
        assertSame(failure, seen[1]);
    }

    @Test
    public void rejectsNotDoneFutureAndRethrowsOnSuccessFailure() {
        assertThrows(IllegalArgumentException.class, () -> Futures.getDone(new FutureTask<Object>(() -> "value")));
        // A null value makes onSuccess throw at value.toString(). The test expects that exception
        // to escape addCallback without reaching onFailure, so seen[1] stays null.
        assertThrows(NullPointerException.class, () -> Futures.addCallback(new DoneFuture(() -> null), callback, Runnable::run));
        assertNull(seen[1]);
    }
}
