/*
 * Fills the share fields for a live broadcast from LiveContent, using its liveData as the content
 * type. The title, web link, thumbnail and description are set once, at construction.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.scheme.KakaoLinkScheme
import com.naver.naveraudio.scheme.LiveScheme
import live.LiveContent

/**
 * As a data class, two instances are equal when their LiveContent values are equal.
 */
data class LiveShareData(private val data: LiveContent) : ShareData(data.liveData) {

    init {
        setTitle(data.title)
        setLinkUrl(LogReporter.liveUrl(data.liveNo).toString())

        val url = data.thumbnailUrl
        if (url != null && !url.isEmpty()) {
            var imageUrl = url
            if (PhotoInfraUrls.isPhotoInfraUrl(url)) {
                imageUrl = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, imageUrl)
            }
            setImageUrl(imageUrl)
        }
        setDescription(ShareTexts.liveDescription(data.title, data.channelName))
    }

    /**
     * Changes only the link. The title, image and description keep their constructor values,
     * unlike the other share data classes here.
     */
    override fun prepareKakaoLink() {
        this.kakaoLinkUrl = KakaoLinkScheme(LiveScheme(data.liveNo)).toUriString()
    }

    override fun prepareAppLink() {
        this.appLinkUrl = LiveScheme(data.liveNo).toUriString()
    }
}
