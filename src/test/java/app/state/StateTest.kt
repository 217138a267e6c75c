/*
 * Unit-tests State and combine without Android. A subscriber is called at once with the current
 * value and then on each set. A set to an equal value is skipped unless the State was created with
 * false as its second argument. combine calls its callback with the pair of both current values
 * when it subscribes, and again whenever either side changes.
 */
package app.state

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * J69: the values the multitrack editor's views share (selection, mode, history).
 */
class StateTest {

    @Test
    fun subscriberGetsCurrentThenChanges_equalValuesOnlyWhenNotDistinct() {
        val distinct = State.create("a")
        val seen = mutableListOf<String>()
        distinct.subscribe { seen += it }
        // Setting the same "a" again is dropped, so only "b" follows the initial value.
        distinct.value = "a"
        distinct.value = "b"
        assertEquals(listOf("a", "b"), seen)

        val repeating = State.create(1, false)
        val counts = mutableListOf<Int>()
        repeating.subscribe { counts += it }
        // Created as not distinct, the equal 1 is delivered a second time.
        repeating.value = 1
        assertEquals(listOf(1, 1), counts)
    }

    @Test
    fun combine_deliversBothValuesOnEitherChange() {
        val mode = State.create("NONE")
        val segment = State.create<Int?>(null)
        val pairs = mutableListOf<Pair<String, Int?>>()
        combine(mode, segment) { pairs += it }
        segment.value = 3
        mode.value = "FADE"
        // Three pairs: the initial pair, then one for each of the two sets, each pairing the
        // changed side with the other side's current value.
        assertEquals(listOf("NONE" to null, "NONE" to 3, "FADE" to 3), pairs)
    }
}
