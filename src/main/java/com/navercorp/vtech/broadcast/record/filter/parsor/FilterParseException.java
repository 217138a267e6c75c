/*
 * Checked exception for a description that could not be read, with a message and an optional
 * cause. Neither constructor sets fileName, field or value, so their getters return null.
 */
package com.navercorp.vtech.broadcast.record.filter.parsor;

/**
 * A filter, sticker or emitter description that could not be read.
 */
public class FilterParseException extends Exception {
    private String fileName;
    private String field;
    private String value;

    public FilterParseException(String message) {
        super(message);
    }

    public FilterParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getFileName() {
        return fileName;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
