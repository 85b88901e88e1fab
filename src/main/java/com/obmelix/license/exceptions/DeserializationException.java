package com.obmelix.license.exceptions;

/**
 * The Class DeserializationException.
 * Thrown when a protocol object cannot be deserialized.
 */
public class DeserializationException extends Exception {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new deserialization exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
