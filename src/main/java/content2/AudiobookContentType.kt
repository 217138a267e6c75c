/*
 * Wraps an audiobook id as share content and uses the id itself as the key.
 */
package content2

data class AudiobookContentType(
    val audiobookId: String
) : ShareContentType {
    override fun getKey() = audiobookId
}
