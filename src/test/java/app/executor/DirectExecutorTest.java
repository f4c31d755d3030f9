/*
 * Checks that DirectExecutor runs a task synchronously, on the thread that calls execute.
 */
package app.executor;

import static org.junit.Assert.*;

import org.junit.Test;

public class DirectExecutorTest {
    @Test
    public void runsTaskAtOnceOnCallingThread() {
        // A one-slot array lets the lambda record its thread, since a lambda can capture only
        // effectively final locals.
        Thread[] ran = new Thread[1];
        DirectExecutor.INSTANCE.execute(() -> ran[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ran[0]);
    }
}
