package app.serialization

import app.serialization.internal.AbstractPolymorphicSerializer
import app.serialization.internal.throwSubtypeNotRegistered
import app.serialization2.CompositeDecoder
import app.serialization2.Encoder

/**
 * Finds serializer for given polymorphic class name.
 *
 * Throws if no serializer for a given [klassName] was found.
 */
public inline fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(
    decoder: CompositeDecoder,
    klassName: String?
): Deserializer<out T> =
    findPolymorphicSerializerOrNull(decoder, klassName)
        ?: throwSubtypeNotRegistered(klassName, baseClass)


/**
 * Finds serializer for given value in the context of a current base class.
 * Throws if no serializer for a given [value] was found.
 */
public inline fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(
    encoder: Encoder,
    value: T
): Serializer<T> =
    findPolymorphicSerializerOrNull(encoder, value)
        ?: throwSubtypeNotRegistered(value::class, baseClass)
