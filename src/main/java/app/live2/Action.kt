package app.live2

import kotlinx.coroutines.CompletableDeferred

/**
 * Each case carries one payload. IsValid and GetDiff carry a CompletableDeferred rather than a count.
 */
sealed class Action {
    data class SetNow(val count: Int) : Action()

    data class SetDest(val count: Int) : Action()

    data class AddNow(val count: Int) : Action()

    data class AddDest(val count: Int) : Action()

    data class Add(val count: Int) : Action()

    data class IsValid(val valid: CompletableDeferred<Boolean>) : Action()

    data class GetDiff(val diff: CompletableDeferred<Int>) : Action()
}
