package com.naver.naveraudio.scheme

import android.net.Uri

import app.scheme.SchemeType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelScheme(
    val channelNo: Int,
    val command: Command? = null
) : KakaoLinkTargetScheme(CHANNEL_HOST_NAME) {

    companion object {
        private const val CHANNEL_HOST_NAME = "channel"
    }

    enum class Command(val realName: String) {
        PLAY("play")
    }

    override val queryParams: Map<String, String> get() =
        mapOf("channelNo" to channelNo.toString())

    /**
     * The command is added only when set, written as its realName, and the version is appended
     * last. For example, channel 7 with PLAY gives channelNo=7&command=play followed by the
     * version.
     */
    override fun toUri(): Uri =
        Uri.Builder().apply {
            scheme("naveraudio")
            authority(CHANNEL_HOST_NAME)
            appendQueryParameter("channelNo", channelNo.toString()) // add channelNo
            command?.let {
                appendQueryParameter("command", it.realName)
            }
        }.appendQueryParameter(
            "version",
            SchemeType.CHANNEL.version.toString()
        ).build()
}
