/*
 * Three sort orders, each carrying the string given in its constructor.
 */
package app.tab

enum class SortOrder(val action: String) {
    RECENT_ORDER("recent"),
    PERIOD_TIME_ORDER("period_time"),
    SERIES_ORDER("by_series"),
}
