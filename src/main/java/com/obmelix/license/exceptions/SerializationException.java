package com.obmelix.license.exceptions;

/**
 * The Class SerializationException.
 * Thrown when a protocol object cannot be serialized.
 */
public class SerializationException extends Exception {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new serialization exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
