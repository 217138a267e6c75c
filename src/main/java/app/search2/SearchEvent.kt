package app.search2

/**
 * An event of the search result screen, sent through SearchResultViewModel.eventSubject: a new
 * query or a tapped result.
 */
interface SearchEvent
