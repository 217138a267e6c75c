package app.share2

import app.share.FeedContent
import app.share.ShareImageContent
import app.share.ShareLink
import app.share.ShareModel
import org.json.JSONObject

class ShareModelWrapper(shareableModel: Shareable) : ShareModel {
    var shareData: ShareData? = null
        private set

    init {
        // getShareData is called once, at construction, and the reference is then fixed.
        this.shareData = shareableModel.shareData
    }

    /**
     * The feed that a KakaoTalk share sends: the content's title, description and image, opening
     * its web link, or the Kakao link once prepareKakaoLink has built it.
     */
    override fun toJson(): JSONObject? {
        val data = shareData ?: return null
        val link = ShareLink(data.linkUrl, data.kakaoLinkUrl ?: data.appLinkUrl)
        val content = ShareImageContent.builder(data.title, data.imageUrl, link)
            .setDescription(data.description)
            .build()
        return FeedContent.builder(content).build().toJson()
    }
}
