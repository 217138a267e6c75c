/*
 * The per-element read contract for a structure: each read names the descriptor and the index of
 * the element being read. Two defaults shape how callers step through elements. decodeSequentially
 * returns false, and decodeElementIndex returns -1 for any descriptor unless an implementation
 * overrides it.
 */
package app.serialization2

import app.descriptors.SerialDescriptor
import app.modules.SerializersModule
import app.serialization.Deserializer

interface CompositeDecoder {

    /**
     * AbstractTaggedDecoder does not override this, so its subclasses return -1 here unless they
     * override it themselves.
     */
    fun decodeElementIndex(descriptor: SerialDescriptor): Int = -1

    fun decodeSequentially(): Boolean = false

    fun decodeCollectionSize(descriptor: SerialDescriptor): Int

    /**
     * previousValue defaults to null, so callers may leave it out. AbstractTaggedDecoder passes it
     * on to decodeSerializable, whose default ignores it.
     */
    fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: Deserializer<T>,
        previousValue: T? = null,
    ): T

    fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean

    fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte

    fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short

    fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int

    fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long

    fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float

    fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double

    fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char

    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    /**
     * This closes a structure opened with Decoder.beginStructure, using the same descriptor.
     */
    fun endStructure(descriptor: SerialDescriptor)

    val serializersModule: SerializersModule
}
