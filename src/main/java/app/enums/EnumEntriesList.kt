/*
 * A read-only list over an enum array that finds elements by their ordinal instead of scanning,
 * and is serialized as a proxy that holds only the enum class.
 */
package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Only the slot at the element's ordinal is checked, so an array that is not in ordinal
        // order or is too short gives false.
        return entries.getOrNull(element.ordinal) == element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
