/*
 * Opens a SharedPreferences file off the caller's thread: each call wraps the lookup in a
 * FutureTask, runs it on a background thread and hands back the Future to wait on.
 */
package app.prefs3

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class AsyncPrefsLoader {

    /**
     * A single thread, so loads run one after another in call order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    fun loadPreferences(context: Context, name: String?): Future<SharedPreferences> {
        val task = SharedPrefsLoadTask(context, name)
        val futureTask = FutureTask(task)
        executor.execute(futureTask)
        return futureTask
    }

    private class SharedPrefsLoadTask(
        private val mContext: Context,
        private val mPrefsName: String?
    ) : Callable<SharedPreferences> {
        override fun call(): SharedPreferences {
            return mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE)
        }
    }
}
