/*
 * Fills the share fields for one episode from plain values rather than a model object. Its content
 * type is an EpisodeContentType built from the channel and episode numbers. The constructor sets
 * the title, web link, image and description; prepareKakaoLink replaces the description with one
 * naming the channel, and both link builders target the same channel and episode.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.scheme.ClipSchemeParser
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.ClipScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme
import content2.EpisodeContentType

class ClipShareData(val channelNo: Int,
                    val episodeNo: Int,
                    private val channelName: String,
                    private val episodeTitle: String,
                    private val plainImageUrl: String) : ShareData(EpisodeContentType(channelNo, episodeNo)) {

    init {
        setTitle(channelName + " - " + episodeTitle)
        setLinkUrl(LogReporter.clipUrl(channelNo, episodeNo).toString())

        // plainImageUrl is non-null, so only the empty string skips the image. PhotoInfraUrls
        // addresses are rescaled to A_380.
        if (plainImageUrl.isNotEmpty()) {
            val url = if (PhotoInfraUrls.isPhotoInfraUrl(plainImageUrl)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, plainImageUrl) else plainImageUrl
            setImageUrl(url)
        }
        setDescription(ShareTexts.clipDescription(episodeTitle, channelName))
    }

    override fun prepareKakaoLink() {
        val url = plainImageUrl
        if (url.isNotEmpty()) {
            setImageUrl(if (PhotoInfraUrls.isPhotoInfraUrl(url)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url) else url)
        }
        setDescription(ResourceUtils.getFormattedString(R.string.common_share_reference_channel_audioclip, channelName))
        this.kakaoLinkUrl = KakaoLinkScheme(ClipScheme(channelNo, episodeNo)).toUriString()
    }

    override fun prepareAppLink() {
        // Unlike the bookmark share data, no time is passed, so the link points at the episode
        // itself.
        this.appLinkUrl = ClipSchemeParser().makeScheme(channelNo, episodeNo).toUriString()
    }
}
