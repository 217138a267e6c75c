/*
 * Realm-stored playback state of one episode: its key, channel and episode numbers, play position,
 * last played time and completion flag. Every field is private and used only through its
 * realmGet$/realmSet$ pair. toString prints all six fields through those getters.
 */
package app.model.user

import io.realm.RealmObject

open class UserEpisodeRO : RealmObject() {

    private var episodeKey: String? = null
    private var channelNo: Int = 0
    private var episodeNo: Int = 0
    private var playPosition: Long = 0
    private var playedTimestamp: Long = 0
    /**
     * A new record starts as not complete, with channelNo, episodeNo and playedTimestamp at 0.
     */
    private var isComplete: Boolean = false

    /**
     * This runs after the property initializers, so a new object reads playPosition -1 rather than
     * 0 until a position is set.
     */
    init {
        `realmSet$playPosition`(-1)
    }

    fun `realmGet$episodeKey`(): String? {
        return episodeKey
    }

    fun `realmSet$episodeKey`(value: String?) {
        episodeKey = value
    }

    fun `realmGet$channelNo`(): Int {
        return channelNo
    }

    fun `realmSet$channelNo`(value: Int) {
        channelNo = value
    }

    fun `realmGet$episodeNo`(): Int {
        return episodeNo
    }

    fun `realmSet$episodeNo`(value: Int) {
        episodeNo = value
    }

    fun `realmGet$playPosition`(): Long {
        return playPosition
    }

    fun `realmSet$playPosition`(value: Long) {
        playPosition = value
    }

    fun `realmGet$playedTimestamp`(): Long {
        return playedTimestamp
    }

    fun `realmSet$playedTimestamp`(value: Long) {
        playedTimestamp = value
    }

    fun `realmGet$isComplete`(): Boolean {
        return isComplete
    }

    fun `realmSet$isComplete`(value: Boolean) {
        isComplete = value
    }

    override fun toString(): String {
        return "UserEpisodeRO(episodeKey=${`realmGet$episodeKey`()}, channelNo=${`realmGet$channelNo`()}, episodeNo=${`realmGet$episodeNo`()}, playPosition=${`realmGet$playPosition`()}, " +
                "playedTimestamp=${`realmGet$playedTimestamp`()}, isComplete=${`realmGet$isComplete`()})"
    }
}
