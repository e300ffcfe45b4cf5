/*
 * Wraps one shared cached thread pool behind ExecutorService, forwarding every call to it and
 * logging exceptions instead of throwing them. Failures turn into fallback returns: null for
 * futures, lists and results, false for status checks and waits, and nothing for void methods.
 * Where an InterruptedException is caught, the thread's interrupt flag is set again first. The
 * lazily created singleton holds no state of its own, because the pool is static.
 */
package preload.pool;

import com.vivo.base_library.utils.LogUtils2;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 创建线程池，用于提前预加载使用
 */
public class MagazinePreloadThreadPool implements ExecutorService {
    private static final String TAG = "MagazinePreloadThreadPo";
    /**
     * Created when the class loads and shared by every caller; a cached pool starts threads as
     * needed and reuses idle ones, and nothing here recreates it after a shutdown.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void shutdown() {
        try{
            executor.shutdown();
        }catch (Exception e){
            LogUtils2.error(TAG, "shutdown :e " + e);
        }
    }
    @Override
    public List<Runnable> shutdownNow() {
        try{
            // On failure callers get null instead of the list of never-started tasks.
            return executor.shutdownNow();
        }catch (Exception e){
            LogUtils2.error(TAG, "shutdownNow :e " + e);
            return null;
        }
    }

    @Override
    public boolean isShutdown() {
        try{
            // On failure this reports false.
            return executor.isShutdown();
        }catch (Exception e){
            LogUtils2.error(TAG, "isShutdown :e " + e);
            return false;
        }
    }

    @Override
    public boolean isTerminated() {
        try{
            return executor.isTerminated();
        }catch (Exception e){
            LogUtils2.error(TAG, "isTerminated :e " + e);
            return false;
        }
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        try{
            // An InterruptedException is caught here with the interrupt flag restored, and
            // false is returned as for a timeout.
            return executor.awaitTermination(timeout, unit);
        }catch (Exception e){
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils2.error(TAG, "awaitTermination :e " + e);
            return false;
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        try{
            // A rejected task, such as one submitted after shutdown, comes back as null instead of
            // a RejectedExecutionException, so callers must check the future for null.
            return executor.submit(task);
        }catch (Exception e){
            LogUtils2.error(TAG, "submit :e " + e);
            return null;
        }
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        try{
            return executor.submit(task, result);
        }catch (Exception e){
            LogUtils2.error(TAG, "submit :e " + e);
            return null;
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        try{
            return executor.submit(task);
        }catch (Exception e){
            LogUtils2.error(TAG, "submit :e " + e);
            return null;
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {
        try{
            // Blocks until all tasks finish; on interruption the flag is restored and null
            // returned.
            return executor.invokeAll(tasks);
        }catch (Exception e){
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils2.error(TAG, "invokeAll :e " + e);
            return null;
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
        try{
            return executor.invokeAll(tasks, timeout, unit);
        }catch (Exception e){
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils2.error(TAG, "invokeAll :e " + e);
            return null;
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) {
        try{
            // Returns the result of a task that finished normally; when none succeeds, or on a
            // timeout, null comes back, the same as a task that itself returned null.
            return executor.invokeAny(tasks);
        }catch (Exception e){
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils2.error(TAG, "invokeAny :e " + e);
            return null;
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
        try{
            return executor.invokeAny(tasks, timeout, unit);
        }catch (Exception e){
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils2.error(TAG, "invokeAny :e " + e);
            return null;
        }
    }

    @Override
    public void execute(Runnable command) {
        try{
            // A rejected command is dropped with only a log line.
            executor.execute(command);
        }catch (Exception e){
            LogUtils2.error(TAG, "execute :e " + e);
        }
    }

    /**
     * Volatile so the unlocked read in getInstance never sees a partly built object.
     */
    private static volatile MagazinePreloadThreadPool instance;


    /**
     * Private so getInstance is the only way to get an instance.
     */
    private MagazinePreloadThreadPool(){

    }
    public static MagazinePreloadThreadPool getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MagazinePreloadThreadPool.class) {
                if (instance == null) {
                    instance = new MagazinePreloadThreadPool();
                }
            }
        }
        return instance;
    }
}
