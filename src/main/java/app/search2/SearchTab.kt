/*
 * The four tabs a search can target, as used by SearchQuery.
 */
package app.search2

enum class SearchTab {
    All, Channel, Clip, Audiobook
}
