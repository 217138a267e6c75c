/*
 * Every overload ends in format(Long), which widens Int counts to Long and hands them to
 * toSummarizedString, so play, like and plain counts all share one short form.
 */
package app.util2

import app.timeformat.toSummarizedString

/** Play, like and subscriber counts in short form (see [toSummarizedString]). */
object CountFormatter {

    @JvmStatic
    fun format(count: Long): String = count.toSummarizedString()

    @JvmStatic
    fun format(count: Int): String = format(count.toLong())

    @JvmStatic
    fun formatPlayCount(count: Long): String = format(count)

    @JvmStatic
    fun formatPlayCount(count: Int): String = format(count)

    @JvmStatic
    fun formatLikeCount(count: Long): String = format(count)

    @JvmStatic
    fun formatLikeCount(count: Int): String = format(count)
}
