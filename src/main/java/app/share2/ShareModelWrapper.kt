package app.share2

import app.content.type.ContentType
import app.share.ShareModel

class ShareModelWrapper(shareableModel: Shareable) : ShareModel<ContentType>(shareableModel, shareableModel.shareType) {
    var shareData: ShareData? = null
        private set

    init {
        // getShareData is called once, at construction, and the reference is then fixed.
        this.shareData = shareableModel.getShareData()
    }
}
