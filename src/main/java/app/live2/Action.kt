package app.live2

import kotlinx.coroutines.CompletableDeferred as v_2

/**
 * Each case carries one payload. IsValid and GetDiff carry a v_2 rather than a count.
 */
sealed class Action {
    data class SetNow(val count: Int) : Action()

    data class SetDest(val count: Int) : Action()

    data class AddNow(val count: Int) : Action()

    data class AddDest(val count: Int) : Action()

    data class Add(val count: Int) : Action()

    data class IsValid(val valid: v_2<Boolean>) : Action()

    data class GetDiff(val diff: v_2<Int>) : Action()
}
