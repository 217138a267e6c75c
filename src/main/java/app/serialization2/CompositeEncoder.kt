/*
 * The per-element write contract: each write carries the descriptor and element index along with
 * the value. endStructure closes a structure opened by Encoder.beginStructure or beginCollection.
 */
package app.serialization2

import app.descriptors.SerialDescriptor
import app.serialization.Serializer

interface CompositeEncoder {

    fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)

    fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte)

    fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short)

    fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int)

    fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)

    fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)

    fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double)

    fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char)

    fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)

    /**
     * This takes a Serializer for element values that are not primitives. In AbstractTaggedEncoder
     * it passes the same shouldEncodeElement check as the primitive writes.
     */
    fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: Serializer<T>,
        value: T
    )

    fun endStructure(descriptor: SerialDescriptor)
}
