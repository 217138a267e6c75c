/*
 * Fills the share fields for an audiobook. The constructor sets the title, web link, scaled cover
 * image and a general description; the two prepare methods then overwrite or add fields for the
 * kakao and app link targets. prepareKakaoLink replaces the description set at construction, so
 * which description is shared depends on whether it has been called.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme

class AudiobookShareData(private val audiobook: AudiobookVO) : ShareData(audiobook.shareContentType) {
    var audiobookId: String
        private set

    init {
        setTitle(audiobook.audiobookTitle)
        setLinkUrl(LogReporter.audiobookUrl(audiobook.audiobookId).toString())

        var url: String? = audiobook.imageUrl
        // A null or empty imageUrl leaves the image unset. Only URLs recognised by PhotoInfraUrls
        // are rewritten to the A_380 size.
        if (url != null && url.length != 0) {
            if (PhotoInfraUrls.isPhotoInfraUrl(url)) {
                url = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url)
            }
            setImageUrl(url)
        }
        setDescription(ShareTexts.audiobookDescription(audiobook))
        this.audiobookId = audiobook.audiobookId
    }

    override fun prepareKakaoLink() {
        var url: String? = audiobook.imageUrl
        if (url != null && url.length != 0) {
            if (PhotoInfraUrls.isPhotoInfraUrl(url)) {
                url = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url)
            }
            setImageUrl(url)
        }
        setDescription(ResourceUtils.getString(R.string.common_share_reference_audioclip))
        this.audiobookId = audiobook.audiobookId
        // The kakao link and the app link both wrap an AudiobookScheme built from the same
        // audiobook id.
        this.kakaoLinkUrl = KakaoLinkScheme(AudiobookScheme(audiobookId)).toUriString()
    }

    override fun prepareAppLink() {

        this.appLinkUrl = AudiobookScheme(audiobook.audiobookId).toUriString()
    }
}
