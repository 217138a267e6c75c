/*
 * Holds channel and series numbers as share content, and the key ignores both.
 */
package content2

data class SeriesContentType(
    val channelNo : Int,
    val seriesNo : Int
) : ShareContentType {
    override fun getKey() = ""
}
