/*
 * Lists the two sort directions, each with its key string.
 */
package channelend

enum class SortOrder(val keyName: String) {
    ASC("ASC"),
    DESC("DESC"),
}
