/*
 * Builds a share payload from a Shareable whose ShareData subclass fills in the title,
 * description, image and web link, then reads the JSON feed that ShareModelWrapper.toJson
 * produces. The app-side execution parameter is absent until prepareKakaoLink has set
 * kakaoLinkUrl. Reading toJson again afterwards picks it up, so the feed reflects the ShareData's
 * state at each call.
 */
package app.share2

import app.content.type.ContentType
import content2.ShareContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J54: the KakaoTalk share sends a feed with the content's title, description and image; it opens
 * the web link, and the app through the Kakao link once that is prepared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareModelWrapperTest {

    /**
     * A clip-shaped ShareData with a fixed content key and fixed links. The two app links are set
     * only when their prepare methods run, not in init.
     */
    private class ClipData : ShareData(object : ShareContentType {
        override fun getKey() = "EP_12_34"
    }) {
        init {
            setTitle("Morning news")
            setDescription("Morning news · Channel 12")
            setImageUrl("https://img.example/34.jpg")
            setLinkUrl("https://listen.example/channels/12/clips/34")
        }

        override fun prepareKakaoLink() {
            // This is the value the feed's android_execution_params must carry after preparing.
            kakaoLinkUrl = "naveraudio://kakaolink?target=clip&channelNo=12&episodeNo=34"
        }

        // The test never calls prepareAppLink, so appLinkUrl takes no part in the assertions.
        override fun prepareAppLink() {
            appLinkUrl = "naveraudio://clip?channelNo=12&episodeNo=34"
        }
    }

    private val shareable = object : Shareable {
        override val shareData: ShareData = ClipData()
        // Any ContentType works for these assertions, so the first declared one is taken.
        override val shareType = ContentType.values().first()
        // A second key object with the same key as ClipData's.
        override val shareContentType = object : ShareContentType {
            override fun getKey() = "EP_12_34"
        }
    }

    @Test
    fun feedCarriesTheContentAndOpensTheKakaoLinkOncePrepared() {
        val wrapper = ShareModelWrapper(shareable)

        val feed = wrapper.toJson()!!
        assertEquals("feed", feed.getString("object_type"))
        val content = feed.getJSONObject("content")
        assertEquals("Morning news", content.getString("title"))
        assertEquals("Morning news · Channel 12", content.getString("description"))
        assertEquals("https://img.example/34.jpg", content.getString("image_url"))
        val link = content.getJSONObject("link")
        assertEquals("https://listen.example/channels/12/clips/34", link.getString("web_url"))
        // Before preparing, the link holds the web URL only.
        assertFalse(link.has("android_execution_params"))

        // Prepared through the wrapper's own shareData, the object the next toJson reads.
        wrapper.shareData!!.prepareKakaoLink()
        val prepared = wrapper.toJson()!!.getJSONObject("content").getJSONObject("link")
        assertEquals(
            "naveraudio://kakaolink?target=clip&channelNo=12&episodeNo=34",
            prepared.getString("android_execution_params")
        )
    }
}
