package app.serialization

/** Base class for serialization exceptions. */
public open class SerializationException(message: String) : IllegalArgumentException(message)
