/*
 * Plays Lottie like animations inside a FrameLayout. Single likes go through a PublishSubject, are
 * timestamped and gathered in one shared list, and the stream decides per like whether to play a
 * random like from the 20-view large pool or the special animation from the 5-view small pool.
 * Long-press and burst calls skip the stream and play at once.
 */
package com.naver.naveraudio.ui.live

import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.naver.naveraudio.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.PublishSubject
import rx.scheduler.MainThreadScheduler
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.random.Random

internal class LikeAnimScheduler {
    companion object {
        const val MAX_QUEUE_SIZE = 20
        const val FAST_LIKE_LIMIT = 5
        const val MAX_SYNC_LIKES = 3
    }

    private val minIntervalMillis: Long = TimeUnit.SECONDS.toMillis(1)
    private val subject: PublishSubject<FrameLayout> = PublishSubject.create()

    private val largePool = LottieViewPool(MAX_QUEUE_SIZE)
    private val smallPool = LottieViewPool(FAST_LIKE_LIMIT)

    private val subscription: Disposable

    init {
        // Keeps the latest likes; five of them within minIntervalMillis are replaced by one special animation
        val tailItems = ArrayList<Timed<FrameLayout>>()
        // scan first emits its empty seed list, which the filter drops; each later emission is
        // that same mutable list, which flatMap clears or trims in place.
        subscription = subject.timestamp()
            .scan(tailItems) { tails: ArrayList<Timed<FrameLayout>>, item: Timed<FrameLayout> ->
                tails.add(item)
                tails
            }
            .filter { tails -> tails.isNotEmpty() }
            .flatMap { tails: ArrayList<Timed<FrameLayout>> ->
                if (tails.size < FAST_LIKE_LIMIT) {
                    Observable.just(tails.last().value())
                } else {
                    val head = tails.first()
                    val tail = tails.last()
                    // Example: likes at 0, 200, 400, 600 and 800 ms span 800 < 1000, so the list
                    // clears and only the special plays; likes at 0 to 1200 ms in 300 ms steps
                    // drop the oldest and the fifth plays normally.
                    val distance = tail.time(TimeUnit.MILLISECONDS) - head.time(TimeUnit.MILLISECONDS)
                    if (distance < minIntervalMillis) {
                        tails.clear()
                        playSpecialOn(tail.value())
                        Observable.empty<FrameLayout>()
                    } else {
                        // Dropping only the oldest keeps four entries, so the next like is again
                        // judged over a window of five.
                        tails.removeAt(0)
                        Observable.just(tail.value())
                    }
                }
            }
            .subscribeOn(MainThreadScheduler.mainThread())
            .subscribe {
                // Runs on whichever thread calls emit, since subscribeOn does not move
                // PublishSubject emissions.
                playRandomLike(it)
            }
    }

    private fun pickRandomLikeRes(): Int {
        val likes = listOf(
            R.raw.like1,
            R.raw.like2,
            R.raw.like3,
            R.raw.like4,
            R.raw.like5,
            R.raw.like6
        )
        return likes[Random.nextInt(0, likes.size)]
    }

    private fun playRandomLike(layout: FrameLayout?) {
        if (layout == null) return
        val likeRes = pickRandomLikeRes()
        largePool.play(layout, likeRes)
    }

    fun dispose() {
        subscription.dispose()
    }

    fun emit(container: LikeAnimContainer) {
        subject.onNext(container)
    }

    fun playLongPressOn(container: FrameLayout) {
        smallPool.play(container, R.raw.like_long_press)
    }

    fun playSpecialOn(layout: FrameLayout?) {
        if (layout == null) return
        smallPool.play(layout, R.raw.like_special)
    }

    fun burst(container: FrameLayout, count: Int) {
        // Predefine the likes queue
        val views: List<LottieAnimationView> = (0 until min(MAX_SYNC_LIKES, count)).map {
            // At most MAX_SYNC_LIKES views are made, so a count of 10 yields 3 and zero or less
            // yields none; these views skip recordActive, so they neither count against the pool's
            // capacity nor get sped up.
            val likeRes = pickRandomLikeRes()
            largePool.obtain(container, likeRes)
        }

        // Add them to the container view
        views.forEach {
            container.addView(it)
            it.addAnimatorListener(RemoveViewOnEndListener(container, it))
            it.playAnimation()
        }
    }
}
