package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import android.app.Activity
import app.databinding2.PlaylistTailPageBinding
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J9 home feed: the last page of the recommended-playlists carousel, whose texts come from its
 * layout attributes (read by index) and whose button hands the tap on.
 */
@RunWith(RobolectricTestRunner::class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application::class)
class ContentsRecommendationPlayListTailPageTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachAttributeFillsItsOwnViewAndTheButtonCallsBack() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.tailPageTitle, "Every playlist")
            .addAttribute(R.attr.tailPageSubtitle, "Picked for you")
            .addAttribute(R.attr.tailPageButtonText, "See all")
            .build()
        val page = ContentsRecommendationPlayListTailPage(activity, attrs)
        val binding = PlaylistTailPageBinding.bind(page.getChildAt(0))

        assertEquals("Every playlist", binding.moreTitle.text.toString())
        assertEquals("Picked for you", binding.moreSubtitle.text.toString())
        assertEquals("See all", binding.moreButton.text.toString())

        var taps = 0
        page.onClickMore = { taps++ }
        binding.moreButton.performClick()
        assertEquals(1, taps)
    }

    @Test
    fun withoutAttributesOrListenerThePageStaysEmptyAndTapsAreIgnored() {
        val page = ContentsRecommendationPlayListTailPage(activity)
        val binding = PlaylistTailPageBinding.bind(page.getChildAt(0))

        assertEquals("", binding.moreTitle.text.toString())
        // No listener set: the tap must not throw.
        binding.moreButton.performClick()
    }
}
