/*
 * Closed set of UI actions: reset, dismiss, move or remove by index, and confirm through a
 * callback.
 */
package curation

sealed class Effect {
    class Reset: Effect()
    class Dismiss: Effect()
    class Move(val oldIndex: Int, val newIndex: Int): Effect()
    class Confirm(val onConfirm: () -> Unit) : Effect()
    class Remove(val index: Int) : Effect()
}
