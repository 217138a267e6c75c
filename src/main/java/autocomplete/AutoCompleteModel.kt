/*
 * Holds one query's autocomplete rows, grouped by kind; the defaults give an empty result.
 */
package autocomplete

data class AutoCompleteModel(
    val query: String = "",
    val categories: List<AutoCompleteItemModel> = emptyList(),
    val channels: List<AutoCompleteItemModel> = emptyList(),
    val audiobooks: List<AutoCompleteItemModel> = emptyList()
)
