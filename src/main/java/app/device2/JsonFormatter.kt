/*
 * Pretty-prints JSON text by scanning it character by character. A new line starts after each
 * comma and opening bracket and before each closing bracket, and addIndentBlank indents it with
 * tabs. A quote flag leaves these characters alone inside string values. The input is never parsed
 * or validated.
 */
package app.device2


/**
 * Appends one tab per indent level, so zero or a negative indent appends nothing.
 */
fun addIndentBlank(sb: StringBuilder, indent: Int) {
    try {
        var i = 0
        while (i < indent) {
            sb.append('\t')
            i++
        }
    } catch (e: Exception) {
        LogTags.getLogger().logError("addIndentBlank error", e)
    }
}

fun formatJson(jsonStr: String?): String {
    // Null input returns "", empty input returns "" early, and an exception during formatting also
    // leaves "".
    var json = ""
    if (jsonStr != null) {
        if(jsonStr == "") return ""
        try {
            val sb: StringBuilder = StringBuilder()
            // Non-empty output always starts with a newline. For example, {"a":1,"b":[2]} becomes
            // "\n{\n\t\"a\":1,\n\t\"b\":[\n\t\t2\n\t]\n}".
            sb.append('\n')
            var last = '\u0000'
            var current = '\u0000'
            var indent = 0
            var isInQuotationMarks = false
            var i = 0
            val length = jsonStr.length
            while (i < length) {
                last = current
                current = jsonStr[i]
                when (current) {
                    '"' -> {
                        // A quote right after a backslash is treated as escaped and does not
                        // toggle the flag.
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks
                        }
                        sb.append(current)
                    }

                    ',' -> {
                        sb.append(current)
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n')
                            addIndentBlank(sb, indent)
                        }
                    }

                    '{', '[' -> {
                        sb.append(current)
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            indent++
                            addIndentBlank(sb, indent)
                        }
                    }

                    '}',
                    ']' -> {
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            // Unbalanced closing brackets drive indent below zero, and after that
                            // no tabs are written until it rises again.
                            indent--
                            addIndentBlank(sb, indent)
                        }
                        sb.append(current)
                    }

                    else -> sb.append(current)
                }
                i++
            }
            json = sb.toString()
        } catch (e: Exception) {
            LogTags.getLogger().logError("formatJSON error", e)
        }
    }
    return json
}
