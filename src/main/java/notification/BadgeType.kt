/*
 * Maps badge type names to drawable resources. badgeResFor matches exact enum names, and null,
 * unknown names and "EMPTY" all fall back to INFO's image, so it never returns null or EMPTY's 0.
 */
package notification

import androidx.annotation.DrawableRes
import com.naver.naveraudio.R

@Suppress("unused")
enum class BadgeType(@DrawableRes val imageRes: Int) {
    LIVE(R.drawable.ic_badge_live),
    FOR_YOU(R.drawable.ic_badge_foryou),
    EVENT(R.drawable.ic_badge_event),
    INFO(R.drawable.ic_badge_info),
    EMPTY(0);

    companion object {
        fun badgeResFor(type: String?): Int? = when (type) {
            LIVE.name -> LIVE.imageRes
            FOR_YOU.name -> FOR_YOU.imageRes
            EVENT.name -> EVENT.imageRes
            INFO.name -> INFO.imageRes
            else -> INFO.imageRes
        }
    }
}
