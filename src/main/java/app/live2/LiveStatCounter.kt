package app.live2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import playback.log.Logger2 as LoggingUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch

/**
 * [parent]를 상위로 하는 [SupervisorJob]을 이용하여 스코프 내 예외로부터 격리된 [CoroutineScope]를 생성한다.
 *
 * @property refreshRate 매 프레임당 증가/감소 시킬 숫자를 결정함에 있어 사용된다.
 *           증가/감소가 매 랜더링 프레임동안 계산되는 것이므로 해당 변수는 화면의 Refresh Rate가 된다.
 * @param parent [scope]의 상위 [Job]
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class LiveStatCounter(private val refreshRate: Float, parent: Job) : CoroutineScope
{
    /**
     * 현재 실행 중인 ticker의 [Job].
     */
    private var job: Job? = null
    // Failures in any launched coroutine, including the actor, are only logged and never rethrown.
    private val exceptionHandler = LoggingExceptionHandler()
    // Because this is a SupervisorJob, a failing child does not cancel the actor or other pending
    // calls. Cancelling parent stops them all.
    private val scope = SupervisorJob(parent)
    override val coroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    val count = MutableLiveData<Int>()
    fun getCount(): LiveData<Int> = count

    // Every change goes through the actor, so current and dest are only touched inside its loop.
    fun setNow(count: Int) = launch {
        events.send(Action.SetNow(count))
    }

    // SetDest is sent before start() so the actor applies it before answering start's IsValid
    // query.
    fun setDest(count: Int, restart: Boolean = false) = launch {
        events.send(Action.SetDest(count))
        if (restart) {
            start()
        }
    }

    fun addNow(count: Int, restart: Boolean = false) = launch {
        events.send(Action.AddNow(count))
        if (restart) {
            start()
        }
    }

    /**
     * Stat Counter에서 증가시켜야 할 반복 횟수를 추가한다.
     *
     * 만약 [diff]가 [LiveConfig.statisticsCheckInterval]동안 발생할 랜더링 횟수보다 크다면
     * 랜더링 한 번마다 1보다 큰 값을 증가시키기 때문에 결과적으로 큰 수가 증가되는 것 처럼 보이게 된다.
     *
     * 예를 들어 [refreshRate]가 60이고 [interval]이 100일 경우 [refreshRate] 기준,
     * 한번의 interval동안 발생하는 랜더링 횟수는 (100 / (1000 / 60)) = 6회 이다.
     *
     * [diff]가 랜더링 횟수 이하라면 한 번에 1씩 증가시키고 그만큼 간격을 늘린다.
     */
    fun addDest(diff: Int, restart: Boolean = false, interval: Int = 0) = launch {
        events.send(Action.AddDest(diff))
        if (restart) {
            start(interval)
        }
    }

    /**
     * @param interval 만약 [interval]이 한 프레임 시간(1000 / refreshRate) 이하라면
     *           설정된 [LiveConfig.statisticsCheckInterval]을 사용
     */
    fun start(interval: Int = 0) = launch {
        /**
         * 새로 시작되어야 하므로 이전 job을 취소한다.
         */
        cancelJob()

        /**
         * 목표값이 현재값보다 클 때만 진행한다.
         */
        val valid = CompletableDeferred<Boolean>().apply { events.send(Action.IsValid(this)) }.await()
        if (!valid) return@launch

        val config = LiveConfigProvider.getConfig()
        // With the default 0 or anything up to one frame (about 16.6 ms at 60 Hz), the configured
        // interval is used.
        val statInterval = if (interval <= (1000 / refreshRate)) config.statisticsCheckInterval else interval

        /**
         * [statInterval]동안 발생할 랜더링 횟수를 계산하기 위하여 사용된다.
         *
         * 이때 [refreshRate]는 기기의 refresh rate를 의미하고 [statInterval]은 단위가 밀리초이므로
         * frames = (statInterval / 1000) * (1 / (1 / refreshRate)).
         *
         * 예를 들어 refresh rate가 90일 경우 statInterval 1000에서 발생할 최대 랜더링 횟수는 90이 된다.
         */
        val frames = statInterval.toDouble() * refreshRate / 1000

        // Other actions can run between IsValid and GetDiff, so the difference is checked again
        // below.
        val diff = CompletableDeferred<Int>().apply { events.send(Action.GetDiff(this)) }.await()

        if (diff <= 0) {
            return@launch
        }

        // Example: statInterval 1000 and refreshRate 60 give 60 frames. A diff of 150 gives rate 3
        // every 16 ms. A diff of 20 gives rate 1 every 50 ms.
        val (rate, duration) = if (diff > frames) {
            Pair(ceil(diff / frames).toInt(), (statInterval / frames.toInt()))
        } else {
            Pair(1, (statInterval / diff))
        }

        // A delay of 0 makes the first step run immediately.
        val ticker = liveTicker(duration, 0) {
            events.send(Action.Add(rate))
        }
        cancelJob()
        job = ticker
    }

    fun cancelJob() {
        val currentJob = job
        if (currentJob?.isActive == true) {
            currentJob.cancel()
        }
    }

    private val events = actor<Action>
    {
        var current = 0
        var dest = 0

        for (action in channel) {
            when (action) {
                is Action.Add -> {
                    current += action.count
                    // This clamps only on overshoot. If current exactly reaches dest, the ticker
                    // keeps running until its next step passes dest.
                    if (current > dest) {
                        /**
                         * current가 dest를 넘으면 ticker를 멈추고 current를 dest에 맞춘다.
                         */
                        cancelJob()
                        current = dest
                    }
                    count.postValue(current)
                }
                is Action.AddNow -> {
                    current += action.count
                    dest += action.count
                    count.postValue(current)
                }
                is Action.SetNow -> {
                    current = action.count
                    dest = action.count
                    count.postValue(action.count)
                }
                is Action.AddDest -> {
                    dest += action.count
                }
                is Action.SetDest -> {
                    dest = action.count
                }
                is Action.GetDiff -> {
                    action.diff.complete(dest - current)
                }
                is Action.IsValid -> {
                    action.valid.complete(dest > current)
                }
            }
        }
    }

    private class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
    {
        /**
         * 예외는 로깅만 진행한다.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable)
        {
            LoggingUtils.e(exception)
        }
    }
}
