package app.content.type

import android.content.Intent
import app.share2.ShareModelWrapper
import app.urlcopy.UrlCopyDialog
import kakao.link.KakaoLinkClient
import l4.ActionItem
import l4.ActionItemProvider

/**
 * The actions of the share dialog for one content: copy its link, send it by KakaoTalk, or hand it
 * to another app through the system's share sheet.
 */
class ShareEvent(val shareModel: ShareModelWrapper) : ActionItemProvider {

    private val linkUrl: String?
        get() = shareModel.shareData?.linkUrl

    override fun getItem(type: Int): ActionItem = when (type) {
        TYPE_COPY_URL -> ActionItem { activity, _ ->
            if (activity != null) UrlCopyDialog.copyToClipboard(activity, linkUrl)
        }
        TYPE_KAKAOTALK -> ActionItem { activity, _ ->
            if (activity != null) {
                shareModel.shareData?.prepareKakaoLink()
                KakaoLinkClient.getInstance().shareLink(activity, shareModel, null)
            }
        }
        else -> ActionItem { activity, _ ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, linkUrl)
            activity?.startActivity(Intent.createChooser(send, null))
        }
    }

    companion object {
        /** The dialog's main button. */
        const val TYPE_COPY_URL = 0
        const val TYPE_KAKAOTALK = 1
    }
}
