/*
 * Bottom navigation tabs; NONE means no tab is selected.
 */
package app.main

enum class MainTab {
    HOME,
    RANKING,
    AUDIO_BOOK,
    SEARCH,
    LIBRARY,
    NONE
}
