/*
 * Fills the share fields for a bookmarked point in an episode. The constructor sets a
 * channel-and-episode title, a web link carrying the bookmark time, an image and a description.
 * prepareKakaoLink later replaces the title, image and description with kakao-specific text. Both
 * link builders encode the channel, the episode and the bookmark time in milliseconds.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.scheme.ClipSchemeParser
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.scheme.ClipScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme

class BookmarkShareData(private val talteNo: TalteNoModel) : ShareData(talteNo.shareContentType) {

    val channelNo: Int

    val clipNo: Int

    init {
        setTitle(talteNo.getChannelName() + " - " + talteNo.getEpisodeTitle())
        setLinkUrl(LogReporter.talteNoUrl(talteNo.getChannelNo(), talteNo.getEpisodeNo(), talteNo.bookmark.bookmarkTime).toString())

        val url: String? = talteNo.getImageUrl()
        if (url != null && url.length != 0) {
            // Only PhotoInfraUrls addresses are rescaled to A_380, and others are shared
            // unchanged. A null or empty URL sets no image.
            setImageUrl(if (PhotoInfraUrls.isPhotoInfraUrl(url)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url) else url)
        }

        setDescription(ShareTexts.talteNoDescription(talteNo))

        // Fixed at construction; both link builders read these rather than talteNo.
        channelNo = talteNo.getChannelNo()
        clipNo = talteNo.getEpisodeNo()
    }

    override fun prepareKakaoLink() {
        // The title is the formatted episode-title string, then the single character for code
        // point 0x1f516, then the bookmark share text, joined with no separators.
        setTitle(ResourceUtils.getFormattedString(R.string.bookmark_share_content_title, talteNo.getEpisodeTitle()) + TimeFormatter.codePointToString(0x1f516) + ResourceUtils.getString(R.string.bookmark_share_content))
        val url: String? = talteNo.getImageUrl()
        if (url != null && url.length != 0) {
            setImageUrl(if (PhotoInfraUrls.isPhotoInfraUrl(url)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url) else url)
        }
        setDescription(ResourceUtils.getFormattedString(R.string.common_share_reference_channel_audioclip, talteNo.getChannelName()))

        val kakaoUrlDefaultScheme: String = KakaoLinkScheme(ClipScheme(channelNo, clipNo, talteNo.bookmark.getBookmarkTimeMs().toLong())).toUriString()
        kakaoLinkUrl = kakaoUrlDefaultScheme
    }

    override fun prepareAppLink() {
        // The app link is built with ClipSchemeParser while the kakao link uses ClipScheme
        // directly; both get the same three values.
        val clipScheme: String = ClipSchemeParser().makeScheme(channelNo, clipNo, talteNo.bookmark.getBookmarkTimeMs().toLong()).toUriString()
        appLinkUrl = clipScheme
    }
}
