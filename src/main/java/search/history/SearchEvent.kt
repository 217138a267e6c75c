/*
 * Two event kinds: a request to clear all history, and a clicked keyword.
 */
package search.history

sealed class SearchEvent {
    object ClearAllRequest : SearchEvent()
    class KeywordClick(val keyword: String) : SearchEvent()
}
