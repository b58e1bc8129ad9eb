/*
 * Lets a background thread run doInUIThread on the main thread and block until the subclass hands
 * back a value through returnResult. execute must not be called on the main thread, because the
 * posted work can't run while that thread waits.
 */
package tw.net.galtedor.v10.helper;

import android.os.Handler;
import android.os.Looper;

import tw.net.galtedor.core.utils.L;

public abstract class BlockHelper<E> {

    public final Object lock;

    public boolean finished;

    public E result;


    /**
     * Instantiates a new block helper.
     */
    public BlockHelper() {
        lock = new Object();
        finished = false;
        result = null;
    }

    /**
     * Execute block method.
     *
     * @return the result
     */
    public final E execute() {
        L.p();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                doInUIThread();
            }
        });

        try {
            synchronized (lock) {
                // The loop keeps waiting on any wakeup that comes before returnResult sets
                // finished. finished is never reset, so a second execute returns the first result
                // without waiting.
                while (!finished) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
           // On interruption the flag is restored and result is returned, still null if
           // returnResult has not yet run.
           if (e instanceof InterruptedException) {
               Thread.currentThread().interrupt();
           }
           L.e(e);
        }

        return result;
    }

    /**
     * Return result to the blocked thread.
     *
     * @param result the result
     */
    public final void returnResult(E result) {
        L.p();
        synchronized (lock) {
            this.result = result;
            finished = true;
            lock.notify();
        }
    }

    public abstract void doInUIThread();

    public boolean isFinished(){
        return finished;
    }
}
