package threading

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler that live polling results are handled on: a background one, so receivers post to
 * LiveData rather than set it.
 */
object SchedulerProvider {
    @JvmStatic
    fun get(): Scheduler = Schedulers.io()
}
