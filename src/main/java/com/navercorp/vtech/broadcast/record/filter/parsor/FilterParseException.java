package com.navercorp.vtech.broadcast.record.filter.parsor;

/**
 * A filter, sticker or emitter description that could not be read.
 */
public class FilterParseException extends Exception {
    public FilterParseException(String message) {
        super(message);
    }

    public FilterParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
