/*
 * Models autocomplete states; Loaded, the only one shown, wraps one item.
 */
package autocomplete

sealed class AutoCompleteState {
    class Loaded(val model: AutoCompleteItemModel) : AutoCompleteState()
}
