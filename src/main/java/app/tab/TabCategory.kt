/*
 * Tab categories, each tagged with a fixed aceCategory string.
 */
package app.tab

enum class TabCategory(val aceCategory: String) {
    NONE(""),
    TAB("tab"),
    VIEWPAGER("my_page")
}
