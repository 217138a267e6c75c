/*
 * Holds the counters and timing of one live broadcast, bound from JSON by key. Its companion hands
 * out one shared default instance made by LiveStatFactory.
 */
package live

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.TimeStampDeserializer
import kotlin.LazyThreadSafetyMode.NONE
import org.joda.time.DateTime

/**
 * Counts and liveModifiedTimestamp default to 0, liveNo to -1 and startTime to null. startTime is
 * read through TimeStampDeserializer. All properties are val, so the shared default cannot change.
 */
data class LiveStat(
        @param:JsonProperty("liveNo") val liveNo: Int = -1,
        @param:JsonProperty("likeCount") val likeCount: Int = 0,
        @param:JsonProperty("commentCount") val commentCount: Int = 0,
        @param:JsonProperty("playCount") val playCount: Int = 0,
        @param:JsonProperty("maxUsers") val maxUsers: Int = 0,
        @param:JsonProperty("liveModifiedTimestamp") val liveModifiedTimestamp: Long = 0,
        @param:JsonProperty("startTime") @param:JsonDeserialize(using = TimeStampDeserializer::class) val startTime: DateTime? = null,
        @param:JsonProperty("publishing") val publishing: Boolean = false) {


    companion object {
        private val lazyDefault: kotlin.Lazy<LiveStat> = lazy(NONE, LiveStatFactory)

        val default: LiveStat
            get() = lazyDefault.value
    }
}
