/*
 * Sends coroutine work to the shared DefaultScheduler and tags each task with BlockingContext.
 * Normal dispatch and yield differ only in the final flag.
 */
package io

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.checkParallelism
import kotlin.coroutines.CoroutineContext

internal object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        DefaultScheduler.dispatchWithContext(block, BlockingContext, false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        // Passing true here marks the task as a yield. The call in dispatch passes false.
        DefaultScheduler.dispatchWithContext(block, BlockingContext, true)
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // The requested limit is checked before it is compared with MAX_POOL_SIZE.
        parallelism.checkParallelism()
        // A limit at or above the pool size needs no extra limiting
        return if (parallelism >= MAX_POOL_SIZE) this else super.limitedParallelism(parallelism)
    }
}
