/*
 * Holds a live content id as share content, and the key ignores the id.
 */
package content2

data class LiveContentType(
    val contentId: String
) : ShareContentType {
    override fun getKey() = ""
}
