/*
 * The single-value read contract: nine primitive and string reads, plus beginStructure, which
 * returns the CompositeDecoder used to read a structure's elements by index.
 */
package app.serialization2

import app.descriptors.SerialDescriptor

interface Decoder {

    fun decodeByte(): Byte

    fun decodeBoolean(): Boolean

    fun decodeDouble(): Double

    fun decodeChar(): Char

    fun decodeFloat(): Float

    fun decodeInt(): Int

    fun decodeLong(): Long

    fun decodeShort(): Short

    fun decodeString(): String

    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder
}
