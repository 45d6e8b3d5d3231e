/*
 * Holds process-wide executors created once during class initialization: a thread pool sized from
 * the CPU count, a single low-priority thread for fixed-rate repeating tasks, a Handler on the
 * main looper and a Handler on a dedicated started HandlerThread. The post methods hand Runnables
 * to the two Handlers and drop null ones, and scheduleRepeating hands work to the scheduled
 * executor. THREAD_POOL_EXECUTOR is exposed for direct use, and this class never shuts any of them
 * down.
 */
package com.alredor.library.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池相关工具类
 */
public class ThreadUtil {

    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Clamps CORE_COUNT - 1 into the range 2..4. With 8 CPUs, min(7, 4) = 4; with 2 CPUs, min(1,
     * 4) = 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CORE_COUNT - 1, 4));

    /**
     * For 8 CPUs this allows 17 threads.
     */
    private static final int MAX_POOL_SIZE = CORE_COUNT * 2 + 1;

    private static final ThreadFactory NORMAL_THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Lispon #" + threadCounter.getAndIncrement());
        }
    };

    private static final ThreadFactory LOW_PRIORITY_THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Lispon #" + threadCounter.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * With this capacity the queue practically never fills. ThreadPoolExecutor starts threads
     * beyond the core size only when the queue refuses a task, so the pool normally stays at
     * CORE_POOL_SIZE.
     */
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);

    public static final Executor THREAD_POOL_EXECUTOR;
    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                TASK_QUEUE, NORMAL_THREAD_FACTORY);
        // Lets even core threads exit after 30 idle seconds, so the pool can shrink to zero
        // threads when unused.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    /**
     * One thread at minimum priority runs all repeating tasks in turn, so a slow task delays the
     * others.
     */
    private static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(LOW_PRIORITY_THREAD_FACTORY);

    private static Handler mainHandler;

    private static Handler workHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());

        // The HandlerThread must be started before getLooper, which blocks until its looper
        // exists. All workHandler tasks then run one at a time on this thread.
        HandlerThread thread = new HandlerThread("work-thread");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * 在主线程执行体添加任务execute
     */
    public static void postOnMainThread(Runnable r) {
        if (null != r) {
            mainHandler.post(r);
        }
    }

    /**
     * 在主线程中添加execute，经过指定延迟后才执行
     */
    public static void postOnMainThreadDelayed(Runnable r, long delayMillis) {
        if (null != r) {
            mainHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * 移除相应runnable
     */
    public static void removeMainThreadCallbacks(Runnable r) {
        // Removes only pending posts of this exact Runnable instance from the main queue; a run
        // already in progress is not stopped.
        mainHandler.removeCallbacks(r);
    }

    /**
     * 在工作线程执行体添加任务execute
     */
    public static void postOnWorkThread(Runnable r) {
        if (null != r) {
            workHandler.post(r);
        }
    }

    /**
     * 在工作线程中添加execute，经过指定延迟后才执行
     */
    public static void postOnWorkThreadDelayed(Runnable r, long delayMillis) {
        if (null != r) {
            workHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * 创建一个重复性的定时任务
     *
     * @return 返回ScheduledFuture对象，可以对该定时任务进行控制（比如取消等）
     */
    public static ScheduledFuture scheduleRepeating(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // Runs command every period after initialDelay, with the interval measured between start
        // times. Under ScheduledExecutorService rules, runs never overlap, and an exception thrown
        // by command stops all further runs.
        return scheduledExecutor.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

}
