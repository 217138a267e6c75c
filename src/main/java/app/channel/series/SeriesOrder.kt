/*
 * Two sort orders for a channel's series list.
 */
package app.channel.series

enum class SeriesOrder {
    UPDATE,
    MANY,
}
