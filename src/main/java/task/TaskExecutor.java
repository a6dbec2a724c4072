/*
 * Lazily created process-wide singleton whose execute method hands a Runnable to a
 * MainHandlerExecutor to run on the main thread.
 */
package task;

public final class TaskExecutor {

    public static volatile TaskExecutor instance;
    public final MainHandlerExecutor defaultExecutor = new MainHandlerExecutor();


    public static TaskExecutor getInstance() {
        // Fast path skips the lock once the volatile instance is published.
        if (instance != null) return instance;

        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }

        return instance;
    }

    /**
     * @param runnable run in main thread
     */
    public final void execute(Runnable runnable) {
        defaultExecutor.postToMainThread(runnable);
    }

}
