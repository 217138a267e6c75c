/*
 * A search event that pairs a tab type with a keyword that is kept private.
 */
package app.search2

class SearchQuery(
    val tabType: SearchTab,
    private val keyword : String
) : SearchEvent {
}
