/*
 * A search event carrying an audiobook result, identified by its string id.
 */
package app.search2

sealed class SearchResult : SearchEvent {
    class AudiobookResult(val audiobookId : String) : SearchResult()
}
