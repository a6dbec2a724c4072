/*
 * Runs work for the androidx TaskExecutor contract: disk work goes to a fixed pool of four
 * threads, and main-thread work is posted to a Handler on the main Looper that is created on first
 * use. That Handler is asynchronous on API 28 and later, and on older versions when reflection
 * succeeds.
 */
package task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.os.HandlerCompat;

public final class MainHandlerExecutor extends androidx.arch.core.executor.TaskExecutor {

    public volatile Handler mainHandler;
    public final Object lock = new Object();
    public final ExecutorService diskIO;

    public MainHandlerExecutor() {
        diskIO = Executors.newFixedThreadPool(4, Executors.defaultThreadFactory());
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return HandlerCompat.createAsync(looper);
        }
        // Before API 28 the async Handler constructor is only reachable through reflection
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            return constructor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            // If the hidden constructor cannot be found or called, an ordinary synchronous Handler
            // on the same looper is returned instead.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        // Double-checked creation: the volatile field and the lock make concurrent first posts
        // build one Handler, while later calls skip the lock.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }
}
