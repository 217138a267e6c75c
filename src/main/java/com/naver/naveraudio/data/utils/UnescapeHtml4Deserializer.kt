/*
 * Jackson deserializer that replaces HTML character references in one regex pass, decoding numeric
 * forms and looking up names in a fixed table.
 */
package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

/**
 * Reads a string whose HTML character references are escaped, e.g. "a &lt; b &#38; c" gives
 * "a < b & c". Unknown names stay as written.
 */
class UnescapeHtml4Deserializer : JsonDeserializer<String>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): String = unescape(p.text)

    companion object {
        private val NAMED = mapOf(
            "amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to "\u00A0",
            "middot" to "\u00B7", "hellip" to "\u2026", "lsquo" to "\u2018", "rsquo" to "\u2019",
            "ldquo" to "\u201C", "rdquo" to "\u201D", "copy" to "\u00A9", "reg" to "\u00AE"
        )
        // The group drops & and ;, so for "&#x41;" the code strips "#x" and reads 41 in base 16 as
        // 65, "A". With one pass only, "&amp;lt;" ends as "&lt;".
        private val REFERENCE = Regex("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);")

        fun unescape(text: String): String = REFERENCE.replace(text) { match ->
            val name = match.groupValues[1]
            // Names are matched case by case, so "&AMP;" or an unlisted name falls to match.value
            // and is kept as written; a decimal too long for Int is kept the same way.
            when {
                name.startsWith("#x") || name.startsWith("#X") ->
                    name.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
                name.startsWith("#") -> name.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
                else -> NAMED[name]
            } ?: match.value
        }
    }
}
