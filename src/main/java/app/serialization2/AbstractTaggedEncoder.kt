/*
 * A base for encoders that act as both Encoder and CompositeEncoder. Each per-element write
 * becomes a plain write guarded by shouldEncodeElement. All ten encodeXxxElement methods are final
 * and share one shape: ask shouldEncodeElement with the descriptor and index, then either write
 * the value through the matching encodeXxx or drop it without error. The descriptor and index
 * reach only that check and never the write itself. A subclass that needs the index while writing
 * therefore has to record it inside shouldEncodeElement. beginStructure, endStructure and
 * serializersModule remain for subclasses.
 */
package app.serialization2

import app.descriptors.SerialDescriptor
import app.serialization.Serializer

internal abstract class AbstractTaggedEncoder : Encoder, CompositeEncoder {

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        // For example, if shouldEncodeElement returns false for index 2, encodeBooleanElement(d,
        // 2, true) writes nothing and raises nothing.
        if (shouldEncodeElement(descriptor, index)) {
            encodeBoolean(value)
        }
    }

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeByte(value)
        }
    }

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeShort(value)
        }
    }

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeInt(value)
        }
    }

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeLong(value)
        }
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeFloat(value)
        }
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeDouble(value)
        }
    }

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeChar(value)
        }
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeString(value)
        }
    }

    final override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: Serializer<T>,
        value: T
    ) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeSerializableValue(serializer, value)
        }
    }

    /**
     * This is called once per element write, before any value is written. Returning false skips
     * the element completely, and for a serializable element that means nothing nested in it is
     * written either.
     */
    abstract fun shouldEncodeElement(descriptor: SerialDescriptor, index: Int): Boolean

    /**
     * This receives values only from encodeSerializableElement, and only after shouldEncodeElement
     * has returned true.
     */
    abstract fun <T> encodeSerializableValue(serializer: Serializer<T>, value: T)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeByte(value: Byte)

    abstract override fun encodeLong(value: Long)

    abstract override fun encodeShort(value: Short)

    abstract override fun encodeBoolean(value: Boolean)

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeChar(value: Char)

    abstract override fun encodeInt(value: Int)

    abstract override fun encodeString(value: String)
}
