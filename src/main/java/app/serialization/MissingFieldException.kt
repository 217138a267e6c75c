package app.serialization

/**
 * This exception is thrown when a required field is missing from the input.
 */
public class MissingFieldException(
    /**
     * Name of the missing field.
     */
    fieldName: String
) : SerializationException(
    "Field '$fieldName' is required, but it was missing"
)
