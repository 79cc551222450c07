/*
 * Stand-in for Anko's async helpers (org.jetbrains.anko doAsync / uiThread; Anko is not served by any
 * registry), written from 002_com's caller (rolmexselectfile.ui.ActivityPhotoSelect):
 * doAsync { ... uiThread { ... } }. The task runs on a background thread; uiThread posts its block to
 * the main thread while the receiver is still referenced. Kotlin top-level functions, so this file is
 * compiled inside 002_com's build (stubs/members-app is added to its Kotlin sourceDirs).
 */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val asyncExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

/** Runs f on the main thread with the receiver; false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}

/** Runs task on a background thread; an exception goes to exceptionHandler when one is given. */
fun <T> T.doAsync(
        exceptionHandler: ((Throwable) -> Unit)? = null,
        task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return asyncExecutor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) {
                exceptionHandler(thr)
            } else {
                throw thr
            }
        }
    }
}
