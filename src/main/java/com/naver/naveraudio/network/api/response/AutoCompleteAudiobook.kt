/*
 * Holds one audiobook autocomplete entry whose fields Jackson binds to JSON keys, and builds a
 * display line of its people. nameText adds the narrator part only when narrator is non-empty, and
 * passes each name list through getPluralName, which shortens a comma-separated list and wraps it
 * in the author or narrator format.
 */
package com.naver.naveraudio.network.api.response

import app.util2.ResourceUtils
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R

data class AutoCompleteAudiobook(
    @JsonProperty("audiobookId") val audiobookId: String,
    @JsonProperty("audiobookTitle") val audiobookTitle: String,
    @JsonProperty("imageUrl") val imageUrl: String,
    @JsonProperty("author") val author: String,
    @JsonProperty("translator") val translator: String,
    @JsonProperty("narrator") val narrator: String,
    @JsonProperty("publisher") val publisher: String,
    @JsonProperty("searchAuthor") val searchAuthor:String,
    @JsonProperty("searchNarrator") val searchNarrator:String
) {
    private fun getPluralName(name: String, isNarrator:Boolean): String {
        val ss = name.split(",")
        val target = if (ss.size > 1) {
            // For "A,B,C", split gives three parts, so the format gets "A" and 2, the count of the
            // other names; a name without commas is used whole.
            ResourceUtils.getFormattedString(R.string.plural_name_format, ss[0], ss.size - 1)
        } else {
            name
        }
        return if (isNarrator) {
            ResourceUtils.getFormattedString(R.string.narrator_format, target)
        } else {
            ResourceUtils.getFormattedString(R.string.author_format, target)
        }
    }

    val nameText: String
        get() = if (narrator.isNotEmpty()) {
            "${getPluralName(author, false)} • ${getPluralName(narrator, true)}"
        } else {
            getPluralName(author, false)
        }
}
