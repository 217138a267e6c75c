package app.serialization

import app.serialization.descriptors.SerialDescriptor
import app.serialization2.Decoder

/**
 * Generic interface describing a deserializer for an objects of type [T].
 */
public interface Deserializer<T : Any?> {

    /**
     * [SerialDescriptor] instance for this deserializer.
     */
    public val descriptor: SerialDescriptor

    /**
     * Deserializes the data from the specified decoder [decoder] and returns the deserialized object.
     */
    public fun deserialize(decoder: Decoder): T
}
