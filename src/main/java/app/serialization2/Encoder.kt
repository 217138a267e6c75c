/*
 * The single-value write contract that mirrors Decoder, with beginStructure returning the
 * CompositeEncoder used for element writes.
 */
package app.serialization2

import app.descriptors.SerialDescriptor
import app.modules.SerializersModule

interface Encoder {

    fun encodeByte(value: Byte)

    fun encodeBoolean(value: Boolean)

    fun encodeDouble(value: Double)

    fun encodeChar(value: Char)

    fun encodeFloat(value: Float)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeShort(value: Short)

    fun encodeString(value: String)

    fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    /**
     * By default collectionSize is dropped and a collection opens exactly like any structure. An
     * implementation that needs the size must override this method.
     */
    fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        return beginStructure(descriptor)
    }

    val serializersModule: SerializersModule
}
