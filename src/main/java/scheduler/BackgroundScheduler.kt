package scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler for work taken off the main thread.
 */
object BackgroundScheduler {
    fun get(): Scheduler = Schedulers.computation()
}
