/*
 * Holds audiobook metadata read from JSON and turns a comma-separated name list into a localized
 * author or narrator credit line.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import app.util2.ResourceUtils

/**
 * The getter annotations map the JSON keys "audiobookId" and "audiobookTitle" onto these
 * camel-cased properties, and narrator defaults to an empty string rather than null.
 */
data class ObmeVoAudioBookVO(
        @get:JsonProperty(value = "audiobookId")
        var audioBookId: String? = null,

        @get:JsonProperty(value = "audiobookTitle")
        var audioBookTitle: String? = null,

        var author: String? = null,

        var narrator: String = "",

        var publisher: String? = null,

        var translator: String? = null,

        var description: String? = null,

        var imageUrl: String? = null,

        // 커스텀 버튼 링크 URL
        var linkUrl: String? = null,

        // 커스텀 버튼 명칭
        var linkText: String? = null,

        @get:JvmName(name = "getApprovalTimestamp")
        var approvalTimestamp: Long = 0,

        var chapterCount: Int = 0,

        // Hex
        var backgroundColor: String? = null,

        var totalPlayTime: Float = 0f,

        var format: AudiobookFormat? = null,

        // 대본 제공 여부
        var hasScript : Boolean = false,
        var audiobookStatus: String? = null

) : ObmeVoVO() {

    fun checkPluralName(name: String, isNarrator: Boolean): String {
        var formattedName = name
        // Split results are not trimmed, and a name with no comma (or an empty name) yields one
        // element, so it is kept as is.
        val names = name.split(",")
        if (names.size > 1) {
            val first = names[0]
            // For example, "A,B,C" gives three parts, so the format receives "A" and 2.
            formattedName = ResourceUtils.getFormattedString(R.string.plural_name_format, first, names.size - 1)
        }

        // The flag chooses the narrator template; every other call uses the author template.
        return if (isNarrator) {
            ResourceUtils.getFormattedString(R.string.narrator_format, formattedName)
        } else {
            ResourceUtils.getFormattedString(R.string.author_format, formattedName)
        }
    }
}
