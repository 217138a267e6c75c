/*
 * A search event that wraps a single clip item as a SearchEpisodeModel.
 */
package app.search2

import app.search.episode.SearchEpisodeModel

sealed class ClipResult : SearchEvent {
    class ClipItemResult(val item: SearchEpisodeModel) : ClipResult()
}
