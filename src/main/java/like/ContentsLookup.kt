package like

import app.cache.LruMemoryCache

/**
 * The like states of contents the app has seen, keyed by contents id. It is cleared at logout,
 * since the states are the user's.
 */
object ContentsLookup {

    val INSTANCE: ContentsLookup
        get() = this

    @get:JvmName("likeStates")
    val cache = LruMemoryCache<String, LikeState>()

    fun getCache(): LruMemoryCache<String, LikeState> = cache

    fun getLikeCache(): LruMemoryCache<String, LikeState> = cache
}
