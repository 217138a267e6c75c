/*
 * Turns callbacks from the RTMP publisher library into log lines and in-process broadcasts. Each
 * of the five overridden callbacks builds a readable message with the describe helpers. It writes
 * that message to Logger2 and to NeloLogger under LIVE_BROADCAST_LOG. It then sends an Intent
 * through LocalBroadcastManager carrying the raw codes and the message. The only state kept is the
 * LocalBroadcastManager, which is fetched once at construction.
 */
package app.livebroadcast

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.monitor.NeloLogger
import com.navercorp.vtech.broadcast.publisher.RTMPListener
import playback.log.Logger2

class LiveRtmpEventListener(
        context: Context
) : RTMPListener.RTMPEventListener {

    /**
     * Because this is a LocalBroadcastManager, the intents sent below reach only receivers
     * registered with it in this process.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * Maps errorInfo to a label that also shows the value in hex, e.g. 16 gives
     * RTMP_ERROR_INFO_SEND_AAC_SEQ_HEADER(0x10). Any unmapped value gives UNKNOWN with its hex.
     * Negative values print as two's-complement hex, e.g. -1 prints as 0xffffffff.
     */
    private fun describeErrorInfo(errorInfo: Int): String {
        val hex = "0x${Integer.toHexString(errorInfo)}"
        return when (errorInfo) {
            0 -> "RTMP_ERROR_INFO_SUCCESS($hex)"
            1 -> "RTMP_ERROR_INFO_RTMP_URL($hex)"
            2 -> "RTMP_ERROR_INFO_SOCKET($hex)"
            3 -> "RTMP_ERROR_INFO_SOCKET_ADDR_INFO($hex)"
            4 -> "RTMP_ERROR_INFO_SOCKET_CONNECT($hex)"
            5 -> "RTMP_ERROR_INFO_HANDSHAKE($hex)"
            6 -> "RTMP_ERROR_INFO_CONNECT_PACKET($hex)"
            7 -> "RTMP_ERROR_INFO_CONNECT_STREAM($hex)"
            8 -> "RTMP_ERROR_INFO_SEND_FLV_META($hex)"
            9 -> "RTMP_ERROR_INFO_SEND_AVC_SEQ_HEADER($hex)"
            16 -> "RTMP_ERROR_INFO_SEND_AAC_SEQ_HEADER($hex)"
            81 -> "RTMP_ERROR_INFO_AUTH_UNKNOWN($hex)"
            82 -> "RTMP_ERROR_INFO_AUTH_FAILED_ID_PW($hex)"
            83 -> "RTMP_ERROR_INFO_AUTH_NEED_ID_PW($hex)"
            84 -> "RTMP_ERROR_INFO_AUTH_FAILED_ID($hex)"
            85 -> "RTMP_ERROR_INFO_AUTH_FAILED_PW($hex)"
            86 -> "RTMP_ERROR_INFO_AUTH_UNSUPPORTED($hex)"
            153 -> "RTMP_ERROR_INFO_UNKNOWN($hex)"
            else -> "UNKNOWN($hex)"
        }
    }

    /**
     * Labels the primary error code from onError with the same scheme; only 0 to 3 are named.
     */
    private fun describeErrorCode(errorCode: Int): String {
        val hex = "0x${Integer.toHexString(errorCode)}"
        return when (errorCode) {
            0 -> "RTMP_ERROR_FAILED_CONNECT($hex)"
            1 -> "RTMP_ERROR_FAILED_SEND_PACKET($hex)"
            2 -> "RTMP_ERROR_DISCONNECTED($hex)"
            3 -> "RTMP_ERROR_FAILED_CONNECT_MAX_TRIES($hex)"
            else -> "UNKNOWN($hex)"
        }
    }

    /**
     * Labels info codes for onInfo; only 0 to 3 are named and anything else becomes UNKNOWN with
     * its hex.
     */
    private fun describeInfoCode(infoCode: Int): String {
        val hex = "0x${Integer.toHexString(infoCode)}"
        return when (infoCode) {
            0 -> "RTMP_INFO_CONNECTING($hex)"
            1 -> "RTMP_INFO_CONNECTED($hex)"
            2 -> "RTMP_INFO_RECONNECTING($hex)"
            3 -> "RTMP_INFO_BUFFER_DURATION($hex)"
            else -> "UNKNOWN($hex)"
        }
    }

    /**
     * Unlike the other helpers, this shows the code in decimal with no hex, e.g. 1404 gives
     * ProxyStreamNotFoundException(1404). It also names the negative value -1.
     */
    private fun describeProxyCode(proxyCode: Int): String {
        return when (proxyCode) {
            -1 -> "RuntimeException($proxyCode)"
            0 -> "Success($proxyCode)"
            1301 -> "PublishPointLockException($proxyCode)"
            1404 -> "ProxyStreamNotFoundException($proxyCode)"
            1200 -> "OutOfMultiLiveModuleException($proxyCode)"
            1201 -> "NeedRecoverPpException($proxyCode)"
            1202 -> "StreamEndedException($proxyCode)"
            1203 -> "StreamPassedRequestEndTimeException($proxyCode)"
            else -> "UNKNOWN($proxyCode)"
        }
    }

    /**
     * Writes an error to Logger2 but only a warning to NeloLogger. The broadcast carries the raw
     * error as EXTRA_CODE and errorInfo as EXTRA_CODE_DETAIL, so receivers can branch on numbers
     * instead of parsing the message.
     */
    override fun onError(error: Int, errorInfo: Int) {
        Logger2.error("[onError] error: ${describeErrorCode(error)}, errorInfo: ${describeErrorInfo(errorInfo)}")

        val log = "[LiveRtmpEventListener::onError] error: ${describeErrorCode(error)}, errorInfo: ${describeErrorInfo(errorInfo)}"
        NeloLogger.logWarning("LIVE_BROADCAST_LOG", log)

        Intent("com.naver.naveraudio.EVENT_RTMP_ERROR").apply {
            putExtra("com.naver.naveraudio.EXTRA_CODE", error)
            putExtra("com.naver.naveraudio.EXTRA_CODE_DETAIL", errorInfo)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
        }.also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * The broadcast carries infoParam as EXTRA_CODE_DETAIL; it appears in the message only as a
     * plain unlabelled number.
     */
    override fun onInfo(infoCode: Int, infoParam: Int) {
        Logger2.info("[onInfo] info: ${describeInfoCode(infoCode)}, param: $infoParam")

        val log = "[LiveRtmpEventListener::onInfo] info: ${describeInfoCode(infoCode)}, param: $infoParam"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", log)

        Intent("com.naver.naveraudio.EVENT_RTMP_INFO").apply {
            putExtra("com.naver.naveraudio.EXTRA_CODE", infoCode)
            putExtra("com.naver.naveraudio.EXTRA_CODE_DETAIL", infoParam)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
        }.also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * This event carries the boolean under EXTRA_RESULT and the proxy code under EXTRA_CODE, with
     * no EXTRA_CODE_DETAIL.
     */
    override fun onProxyStatus(result: Boolean, code: Int) {
        Logger2.debug("[onProxyStatus] result: $result, code: ${describeProxyCode(code)}")

        val log = "[LiveRtmpEventListener::onProxyStatus] result: $result, code: ${describeProxyCode(code)}"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", log)

        Intent("com.naver.naveraudio.EVENT_RTMP_PROXY_STATUS").apply {
            putExtra("com.naver.naveraudio.EXTRA_RESULT", result)
            putExtra("com.naver.naveraudio.EXTRA_CODE", code)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
        }.also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * The id goes under EXTRA_CODE, the same key that other events use for their codes, so
     * receivers must tell events apart by action.
     */
    override fun onStart(id: Int) {
        Logger2.debug("[onStart] id: $id")

        val log = "[LiveRtmpEventListener::onStart] id: $id"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", log)

        Intent("com.naver.naveraudio.EVENT_RTMP_START").apply {
            putExtra("com.naver.naveraudio.EXTRA_CODE", id)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
        }.also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Like onStart, this sends only EXTRA_CODE and EXTRA_MESSAGE, with errorCode under EXTRA_CODE.
     */
    override fun onStop(errorCode: Int) {
        Logger2.debug("[onStop] id: $errorCode")

        val log = "[LiveRtmpEventListener::onStop] id: $errorCode"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", log)

        Intent("com.naver.naveraudio.EVENT_RTMP_STOP").apply {
            putExtra("com.naver.naveraudio.EXTRA_CODE", errorCode)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
        }.also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }
}
