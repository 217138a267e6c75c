/*
 * Wraps a non-empty run of script rows as one paragraph, giving its joined text, a SpannableString
 * with one click span per row, and lookups from playback seconds or from a row to that row. Text
 * and spans are built lazily once, and each span gets the channel exposed as onRowClickChannel.
 */
package com.naver.naveraudio.network.api.response

import android.text.SpannableString
import android.text.Spanned

import app.synebex.ScriptRowClickSpan

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

//연속된 ScriptRow들을 하나의 단락으로 묶는 클래스
class ScriptSection(scriptRows: List<ScriptRow>) {

    /**
     * Fails with IllegalArgumentException on an empty list, because first() and last() are used
     * below without guards.
     */
    init {
        require(scriptRows.isNotEmpty()) {
            "ScriptRows must not be empty."
        }
    }

    private val rows: List<ScriptRow> = scriptRows.toList()

    /**
     * The default capacity is rendezvous, so a send suspends until someone receives.
     */
    private val _onRowClickChannel = Channel<ScriptRow>()
    val onRowClickChannel: ReceiveChannel<ScriptRow> = _onRowClickChannel

    val displayOrderStart: Int
        get() = rows.first().displayOrder

    val displayOrderEnd: Int
        get() {
            return rows.last().displayOrder
        }

    val syncStartTime: Double
        get() {
            return rows.first().syncStartTime
        }

    /**
     * Compares whole seconds, since start times are truncated, so 3.9 counts as 3. Past the last
     * row, that row is returned only if sec is before nextSection's start.
     */
    fun findRowBySyncStartTime(sec: Int, nextSection: ScriptSection? = null): ScriptRow? {
        if (sec < syncStartTime.toInt()) return null

        var lastRow: ScriptRow = rows.first()
        // With starts 3.9, 5.2 and 8.0, sec 6 stops at 8 and returns the 5.2 row, while sec 3
        // already returned null above.
        rows.forEach { row ->
            if (sec < row.syncStartTime.toInt()) return lastRow
            lastRow = row
        }
        lastRow = rows.last()

        if (nextSection == null) return lastRow
        return if (sec < nextSection.syncStartTime.toInt()) lastRow else null
    }

    fun indexOf(row: ScriptRow) = rows.indexOf(row)

    fun textIndexOf(row: ScriptRow?): Int {
        if (row == null) return -1

        val index = indexOf(row)
        val rowText = row.text.trim()

        // A row not in this section falls back to its first match anywhere in the text.
        if (index == -1) {
            return text.indexOf(rowText)
        }

        // The trimmed lengths of earlier rows leave out the joining spaces, so this lower bound on
        // the row's offset skips most of the earlier text.
        var startPosition = 0
        run loop@{
            rows.forEach {
                if (it == row) {
                    return@loop
                }
                startPosition += it.text.trim().length
            }
        }

        return text.indexOf(rowText, startPosition)
    }

    //첫 row 텍스트에 포함된 newline 개수
    val leadingNewLineCount: Int by lazy {
        // Counts every newline in the first row's raw text, not only the leading ones.
        rows.first().text.count { it == '\n' }
    }

    val text: String by lazy {
        // The trim removes the first row's leading newlines, which is why the spans below trim
        // only row 0.
        rows.joinToString(" ") {
            it.text
        }.trim()
    }

    val spannableText: SpannableString by lazy {
        SpannableString(text).apply {
            var spannableTextStartPosition = 0
            rows.forEachIndexed { index, row ->
                val rowText = if (index == 0) row.text.trim() else row.text
                val length = rowText.length
                // The cursor advances by row length without the joining space, so each search
                // starts behind: rows "ab" and "c" give "ab c", with the cursor at 2 and "c" found
                // at 3.
                val start = text.indexOf(rowText, spannableTextStartPosition)
                spannableTextStartPosition += length

                setSpan(
                    ScriptRowClickSpan(
                        row,
                        _onRowClickChannel
                    ), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // object
    /////////////////////////////////////////////////////////////////////////////

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScriptSection) return false

        // Row text is not compared, so sections with equal counts, display orders and start time
        // are equal, and hashCode uses the same fields.
        if (rows.size != other.rows.size) return false
        if (displayOrderStart != other.displayOrderStart) return false
        if (displayOrderEnd != other.displayOrderEnd) return false
        return syncStartTime == other.syncStartTime
    }

    override fun hashCode(): Int {
        var result = rows.size
        result = 31 * result + displayOrderStart
        result = 31 * result + displayOrderEnd
        result = 31 * result + syncStartTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScriptSection(leadingNewLineCount=$leadingNewLineCount," +
                " size=${rows.size}," +
                " displayOrderStart=$displayOrderStart," +
                " displayOrderEnd=$displayOrderEnd," +
                " syncStartTime=$syncStartTime," +
                " text=${rows.first().text.trim()}${if (rows.size > 1) " ..." else ""})"
    }
}
