/*
 * Holds the A-B loop bounds as one shared object, with -1 meaning unset; every assignment to
 * either bound is reported to Tracker.
 */
package app.playback3

import app.tracking.Tracker

/**
 * ab loop 구간의 시작과 끝을 나타냄.
 */
object AbLoopRange {

    var startPos: Long = -1
        set(start) {
            field = start
            Tracker.track(this)
        }

    var endPos: Long = -1
        set(end) {
            field = end
            Tracker.track(this)
        }

    init {
        startPos = -1
        endPos = -1
    }

    fun reset() {
        startPos = -1
        endPos = -1
        Tracker.track(this)
    }

    // 0: 미설정, 1: 시작만 설정, 2: 시작과 끝 모두 설정
    val status: Int
        get() {
            // A start equal to the end, e.g. both 5000, counts as unset, and an end of 0 or less
            // still means only the start is set.
            if (startPos < 0L || startPos == endPos) {
                return 0
            }
            return if (endPos <= 0L) {
                1
            } else {
                2
            }
        }
}
