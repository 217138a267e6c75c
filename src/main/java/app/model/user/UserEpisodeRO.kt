package app.model.user

import io.realm.RealmObject
import io.realm.z2_2

/**
 * Realm object for one episode's play state, with nullable key.
 */
open class UserEpisodeRO : RealmObject(),
    z2_2 {

    private var episodeKey: String? = null
    private var channelNo: Int = 0
    private var episodeNo: Int = 0
    private var playPosition: Long = 0
    private var playedTimestamp: Long = 0
    private var isComplete: Boolean = false

    /**
     * Runs after the field initializers, so every new record starts with playPosition -1, not 0.
     */
    init {
        l(-1)
    }

    override fun J(): String? {
        return episodeKey
    }

    override fun H(a: String?) {
        episodeKey = a
    }

    override fun g(): Int {
        return channelNo
    }

    override fun j(b: Int) {
        channelNo = b
    }

    override fun t(): Int {
        return episodeNo
    }

    override fun s(c: Int) {
        episodeNo = c
    }

    override fun i(): Long {
        return playPosition
    }

    override fun l(d: Long) {
        playPosition = d
    }

    override fun I2(): Long {
        return playedTimestamp
    }

    override fun v1(e: Long) {
        playedTimestamp = e
    }

    override fun g0(): Boolean {
        return isComplete
    }

    override fun K(f: Boolean) {
        isComplete = f
    }

    override fun toString(): String {
        return "UserEpisodeRO(episodeKey=${J()}, channelNo=${g()}, episodeNo=${t()}, playPosition=${i()}, " +
                "playedTimestamp=${I2()}, isComplete=${g0()})"
    }
}
