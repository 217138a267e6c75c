package app.serialization

import app.serialization.descriptors.SerialDescriptor

/**
 * Generic interface describing a serializer for an objects of type [T],
 * that combines deserializer part and serializer part.
 */
public interface BidirectionalSerializer<T : Any?> : Serializer<T>, Deserializer<T> {

    /**
     * [SerialDescriptor] instance for this serializer.
     */
    override val descriptor: SerialDescriptor

}
