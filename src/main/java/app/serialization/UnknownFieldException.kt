package app.serialization

/**
 * This exception is thrown when a field with an unknown index is encountered.
 */
public class UnknownFieldException(
    /**
     * Index of the unknown field.
     */
    index: Int
) : SerializationException(
    "An unknown field for index $index"
)
