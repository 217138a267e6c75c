/*
 * Two content kinds for My Page tabs, each carrying an action string.
 */
package app.tab

enum class MyPageTabType(val action: String) {
    CLIP("clip_tab"),
    AUDIOBOOK("audiobook_tab")
}
