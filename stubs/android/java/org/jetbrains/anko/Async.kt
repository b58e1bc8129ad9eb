/*
 * Stand-in for Anko commons' doAsync / uiThread (org.jetbrains.anko), written for this project: no
 * registry here serves Anko. Only what the app's callers use.
 */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The scope of a [doAsync] task; it holds the receiver until the task and its [uiThread] calls are done. */
class AnkoAsyncContext<T>(internal val receiver: T)

private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [task] on a background thread. A throwable that escapes it goes to [exceptionHandler], or
 * is printed when there is none.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit,
): Future<Unit> {
    val context = AnkoAsyncContext(this)
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t) ?: t.printStackTrace()
        }
    }
}

/** Runs [f] on the main thread: at once when called there, else posted to the main looper. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        mainHandler.post { f(receiver) }
    }
    return true
}
