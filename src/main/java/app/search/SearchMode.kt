/*
 * Four named search states with no data attached to them.
 */
package app.search

enum class SearchMode {
    SEARCH_HOME,
    SEARCH_HISTORY,
    AUTO_COMPLETE,
    SEARCH_RESULT
}
