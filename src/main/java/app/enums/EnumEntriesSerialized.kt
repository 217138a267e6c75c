/*
 * The serial form keeps only the enum's class, and reading it back rebuilds the list from that
 * class's constants.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesSerialized <E : Enum<E>>(entries: Array<E>) : Serializable {

    private val enumClass: Class<E> = @Suppress("UNCHECKED_CAST") (entries::class.java.componentType as Class<E>)

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object

}
