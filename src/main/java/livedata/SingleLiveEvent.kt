package livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] for one-shot events: each value set is delivered once, to the first active
 * observer, and not again on a configuration change or a new subscription.
 */
open class SingleLiveEvent<T> : MutableLiveData<T> {

    constructor() : super()

    /** Starts holding [value], which is not delivered as an event. */
    constructor(value: T) : super(value)

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Drops a pending event: the value set last is not delivered. */
    @MainThread
    fun clear() {
        pending.set(false)
    }
}
