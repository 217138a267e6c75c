/*
 * Repeats a suspending action on a fixed period after an initial wait, in a new scope built from
 * the given context, and returns the launched Job so callers can cancel the loop. Exceptions from
 * the action are logged and the loop goes on.
 */
package app.live2

import playback.log.Logger2 as LoggingUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * [delay]만큼 기다린 뒤 [period] 간격으로 [action]을 반복 실행한다.
 * [action]에서 발생한 예외는 로깅만 하고 반복을 계속한다.
 */
fun CoroutineScope.liveTicker(
    period: Int,
    delay: Int = period,
    context: CoroutineContext = coroutineContext,
    action: suspend () -> Unit
) = CoroutineScope(context).launch {
    supervisorScope {
        delay(delay.toLong())
        while (true) {
            try {
                action()
            } catch (e: Exception) {
                LoggingUtils.d("[liveTicker] error: ${e.message}")
            }

            // This wait sits outside the try, so cancelling the Job ends the loop here.
            delay(period.toLong())
        }
    }
}
