package app.model.user

import io.realm.RealmObject

/**
 * Realm object for one episode's play state, with nullable key.
 */
open class UserEpisodeRO : RealmObject() {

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

    fun J(): String? {
        return episodeKey
    }

    fun H(a: String?) {
        episodeKey = a
    }

    fun g(): Int {
        return channelNo
    }

    fun j(b: Int) {
        channelNo = b
    }

    fun t(): Int {
        return episodeNo
    }

    fun s(c: Int) {
        episodeNo = c
    }

    fun i(): Long {
        return playPosition
    }

    fun l(d: Long) {
        playPosition = d
    }

    fun I2(): Long {
        return playedTimestamp
    }

    fun v1(e: Long) {
        playedTimestamp = e
    }

    fun g0(): Boolean {
        return isComplete
    }

    fun K(f: Boolean) {
        isComplete = f
    }

    override fun toString(): String {
        return "UserEpisodeRO(episodeKey=${J()}, channelNo=${g()}, episodeNo=${t()}, playPosition=${i()}, " +
                "playedTimestamp=${I2()}, isComplete=${g0()})"
    }
}
