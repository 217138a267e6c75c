/*
 * A base for decoders that act as both Decoder and CompositeDecoder. Each per-element read is sent
 * straight to the matching plain read. Every decodeXxxElement is final and ignores its descriptor
 * and index, so element order is never checked here, and values come back in the order the caller
 * asks for them. Subclasses supply the nine primitive reads and decodeSerializableValue. Because
 * the class is abstract, they also supply the interface members it leaves open: beginStructure,
 * endStructure, decodeCollectionSize and serializersModule.
 */
package app.serialization2

import app.descriptors.SerialDescriptor
import app.serialization.Deserializer

internal abstract class AbstractTaggedDecoder : Decoder, CompositeDecoder {

    final override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: Deserializer<T>,
        previousValue: T?
    ): T {
        // previousValue goes only to decodeSerializable, which ignores it by default and decodes a
        // fresh value.
        return decodeSerializable(deserializer, previousValue)
    }

    final override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        // For example, decodeStringElement(d, 3) and decodeStringElement(d, 0) both just call
        // decodeString, so the result depends only on call order.
        return decodeString()
    }

    final override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeChar()
    }

    final override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByte()
    }

    final override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    final override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    final override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    final override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    final override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    final override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    /**
     * This is an open hook that a subclass can override to use previousValue. The default drops it
     * and returns the result of decodeSerializableValue.
     */
    open fun <T> decodeSerializable(deserializer: Deserializer<T>, previousValue: T?): T {
        return decodeSerializableValue(deserializer)
    }

    /**
     * This must decode one whole value with the given deserializer. Every serializable element
     * read reaches it through decodeSerializable.
     */
    abstract fun <T> decodeSerializableValue(deserializer: Deserializer<T>): T

    abstract override fun decodeByte(): Byte

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    abstract override fun decodeShort(): Short

    abstract override fun decodeFloat(): Float

    abstract override fun decodeDouble(): Double

    abstract override fun decodeBoolean(): Boolean

    abstract override fun decodeChar(): Char

    abstract override fun decodeString(): String
}
