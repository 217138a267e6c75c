package error

import android.content.Context
import com.naver.naveraudio.R

/**
 * Errors of the login screens that come from the device rather than the server.
 */
enum class NidErrorCode(private val messageId: Int) {
    NETWORK_STATE_NOT_AVAILABLE(R.string.networkErrorMessage),
    ;

    fun getMessage(context: Context): String = context.getString(messageId)
}
