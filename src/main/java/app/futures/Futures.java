/*
 * Connects a listenable future to a success or failure callback. addCallback wraps the callback in
 * a CallbackListener and registers it on the future with the given executor. When the future
 * completes, the listener reads the result through getDone, which demands a finished future and
 * reads it without reacting to interrupts. The listener then passes the value to onSuccess or the
 * failure to onFailure.
 */
package app.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Uninterruptibles;

public abstract class Futures extends FuturesBase {
    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        // The callback is checked here so that a null fails at registration rather than later,
        // when the listener runs on the executor.
        Preconditions.checkNotNull(callback);
        future.addListener(new CallbackListener(future, callback), executor);
    }

    public static Object getDone(Future future) throws ExecutionException {
        Preconditions.checkArgument(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }

    private static final class CallbackListener implements Runnable {
        final Future future;
        final FutureCallback callback;

        CallbackListener(Future future, FutureCallback callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            Object value;
            try {
                value = Futures.getDone(this.future);
            } catch (ExecutionException e) {
                // The ExecutionException wrapper is removed so the callback receives the task's
                // own failure.
                this.callback.onFailure(e.getCause());
                return;
            } catch (Error | RuntimeException e) {
                this.callback.onFailure(e);
                return;
            }

            this.callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(this.callback).toString();
        }
    }
}
