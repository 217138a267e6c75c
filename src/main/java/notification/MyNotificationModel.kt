/*
 * Maps one notification entry from JSON through Jackson and derives the strings and flags a list
 * row shows. Only the first badge is used, and timeAgo is recomputed on every read, so it follows
 * the current clock.
 */
package notification

import android.text.format.DateUtils
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import java.sql.Timestamp
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDateTime

data class MyNotificationModel(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("title")
    val title: String,
    @JsonProperty("imageUrl")
    val imageUrl: String? = "",
    @JsonProperty("content")
    val content: String,
    @JsonProperty("timestamp")
    val timestamp: Timestamp,
    @JsonProperty("isRead")
    val isRead: Boolean,
    @JsonProperty("badge")
    val badge: List<String>? = null,
    @JsonProperty("link")
    val link: String,
    @JsonProperty("contentsId")
    val contentsId: String? = null
) : ListItem {

    /**
     * Computed once at construction. A null or empty badge list gives null.
     */
    private val firstBadge: String? = badge?.firstOrNull()

    /**
     * Returns a label only for entries whose local date matches today, and an empty string
     * otherwise, which hasTimeAgo reads as no label. Anything under one minute old gets the now
     * string. An entry five minutes old gets a span from getRelativeTimeSpanString.
     */
    private val relativeTimeFormatter: (Timestamp) -> String =
        { ts: Timestamp ->
            val newsDate = LocalDateTime(timestamp).toString("yyyy-MM-dd")

            val now = LocalDateTime.now().toString("yyyy-MM-dd")
            if (now == newsDate) {
                if ((System.currentTimeMillis() - ts.time) < TimeUnit.MINUTES.toMillis(1)) {
                    ResourceUtils.getString(R.string.now_ago)
                } else {
                    // One-minute minimum resolution, so seconds are never shown.
                    val minInMillis: Long = 1000 * 60
                    DateUtils.getRelativeTimeSpanString(
                        ts.time,
                        System.currentTimeMillis(),
                        minInMillis
                    ).toString()
                }
            } else {
                ""
            }
        }

    /**
     * Runs the formatter on each call.
     */
    val hasTimeAgo: Boolean
        get() = timeAgo.isNotEmpty()

    val formattedDate: String
        get() = DateUtils2.getDateString(timestamp.time)

    val timeAgo: String
        get() = relativeTimeFormatter.invoke(timestamp)

    val hasBadge: Boolean
        get() = firstBadge.isNullOrEmpty().not()

    /**
     * Looked up from the first badge only. The result is nullable, so callers must handle null.
     */
    val badgeNumber: Int?
        get() = BadgeType.badgeResFor(firstBadge)
}
