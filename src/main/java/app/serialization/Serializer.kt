package app.serialization

import app.serialization.descriptors.SerialDescriptor
import app.serialization2.Encoder

/**
 * Generic interface describing a serializer for an objects of type [T].
 */
public interface Serializer<T : Any?> {

    /**
     * [SerialDescriptor] instance for this serializer.
     */
    public val descriptor: SerialDescriptor

    /**
     * Serialize the given [value] to a given target [encoder].
     */
    public fun serialize(encoder: Encoder, value: T)
}
