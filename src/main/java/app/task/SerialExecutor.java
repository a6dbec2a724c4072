/*
 * Runs submitted runnables one at a time, in submission order, on the delegate executor. Each one
 * is wrapped so that its completion starts the next queued task. All access to the queue and to
 * the active task goes through the lock.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    public final void scheduleNext() {
        synchronized (lock) {
            Runnable next = tasks.poll();
            active = next;
            if (next != null) delegate.execute(next);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (lock) {
            tasks.add(new CallbackTask(this, 0, runnable));
            // A new task is started only when none is active. Otherwise it waits for the running
            // one to finish.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
