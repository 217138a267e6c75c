/*
 * Two channel sort orders, each carrying the string given in its constructor.
 */
package app.tab

enum class ChannelSortOrder(val action: String) {
    RECENT_ORDER("recent"),
    CHANNEL_ORDER("channel")
}
