/*
 * Fills the share fields for a channel. The constructor sets the channel name as title, a web
 * link, a rescaled image and a description; the kakao and app links are later built from
 * ChannelScheme with the channel number. prepareKakaoLink replaces the description with a general
 * resource string.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme

class ChannelShareData(private val channel: ChannelVO) : ShareData(channel.shareContentType) {
    /**
     * Copied from the channel at the end of init. prepareAppLink reads this copy, while
     * prepareKakaoLink reads channel.channelNo directly.
     */
    var channelNo: Int = 0
        private set

    init {
        setTitle(channel.channelName)
        setLinkUrl(LogReporter.channelUrl(channel.channelNo).toString())

        var url: String? = channel.imageUrl
        if (url != null && url.length != 0) {
            // A null or empty imageUrl leaves the image unset.
            url = if (PhotoInfraUrls.isPhotoInfraUrl(url)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url) else url
            setImageUrl(url)
        }

        setDescription(ShareTexts.channelDescription(channel))
        this.channelNo = channel.channelNo
    }

    override fun prepareKakaoLink() {
        var url: String? = channel.imageUrl
        if (url != null && url.length != 0) {
            url = if (PhotoInfraUrls.isPhotoInfraUrl(url)) PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url) else url
            setImageUrl(url)
        }

        setDescription(ResourceUtils.getString(R.string.common_share_reference_audioclip))
        this.kakaoLinkUrl = KakaoLinkScheme(ChannelScheme(channel.channelNo)).toUriString()
    }

    override fun prepareAppLink() {
        appLinkUrl = ChannelScheme(channelNo).toUriString()
    }
}
