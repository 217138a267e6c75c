/*
 * Lists the sort fields, each paired with its key string.
 */
package channelend

enum class SortField(val keyName: String) {
    APPROVAL_YMDT("approvalYmdt"),
    PLAY_COUNT("playCount"),
    LIKE("like"),
}
