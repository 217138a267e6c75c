/*
 * Fills the share fields for a curation: the header title, a web link, a rescaled background image
 * and a description derived from the content type. prepareKakaoLink sets the image again and
 * replaces the description with a general resource string. Both link methods build a
 * CurationScheme from the curation number.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.CurationInfo
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme

class CurationShareData(private val curation: CurationInfo) : ShareData(curation.shareContentType) {

    init {
        setTitle(curation.headerTitle)
        setLinkUrl(LogReporter.curationUrl(curation.curationNo).toString())


        var url: String? = curation.bgImageUrl
        // A null or empty bgImageUrl sets no image. Only PhotoInfraUrls addresses are rewritten to
        // the A_380 size.
        if (url != null && url.length != 0) {
            if (PhotoInfraUrls.isPhotoInfraUrl(url)) {
                url = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url)
            }
            setImageUrl(url)
        }
        setDescription(ShareTexts.curationDescription(curation.shareContentType))
    }

    override fun prepareKakaoLink() {
        var url: String? = curation.bgImageUrl
        if (url != null && url.length != 0) {
            if (PhotoInfraUrls.isPhotoInfraUrl(url)) {
                url = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_380, url)
            }
            setImageUrl(url)
        }
        // The kakao link wraps the same CurationScheme that prepareAppLink produces on its own.
        val kakaoUrl: String = KakaoLinkScheme(CurationScheme(curation.curationNo)).toUriString()
        setDescription(ResourceUtils.getString(R.string.common_share_reference_audioclip))
        kakaoLinkUrl = kakaoUrl
    }

    override fun prepareAppLink() {
        val uriScheme: String = CurationScheme(curation.curationNo).toUriString()
        appLinkUrl = uriScheme
    }
}
