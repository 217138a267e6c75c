package notification

import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * J56 rule: each notification of the inbox shows the badge of its type; an unknown or missing
 * type shows the info badge.
 */
class BadgeTypeTest {

    @Test
    fun knownTypesGetTheirBadgeAndOthersTheInfoBadge() {
        assertEquals(R.drawable.ic_badge_live, BadgeType.badgeResFor("LIVE"))
        assertEquals(R.drawable.ic_badge_foryou, BadgeType.badgeResFor("FOR_YOU"))
        assertEquals(R.drawable.ic_badge_event, BadgeType.badgeResFor("EVENT"))
        assertEquals(R.drawable.ic_badge_info, BadgeType.badgeResFor("NOTICE"))
        assertEquals(R.drawable.ic_badge_info, BadgeType.badgeResFor(null))
    }
}
