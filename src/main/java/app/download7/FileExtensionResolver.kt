package app.download7

import android.text.TextUtils
import java.util.Locale

/**
 * URL 끝의 확장자로 이미지 파일 확장자를 정한다. 알 수 없으면 ".jpg" 를 쓴다.
 */
interface FileExtensionResolver {
    fun getFileExtension(url: String): String {
        // An empty URL yields "". Matching ignores case, so "A.PNG" gives ".png".
        if (TextUtils.isEmpty(url)) {
            return ""
        } else if (url.lowercase(Locale.getDefault()).endsWith(".jpg")) {
            return ".jpg"
        } else if (url.lowercase(Locale.getDefault()).endsWith(".png")) {
            return ".png"
        } else if (url.lowercase(Locale.getDefault()).endsWith(".gif")) {
            return ".gif"
        }
        // Any other ending falls back to ".jpg".
        return ".jpg"
    }
}
