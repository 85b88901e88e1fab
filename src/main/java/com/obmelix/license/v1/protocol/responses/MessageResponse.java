/*
 * Extends V1Response with a list of message strings. It can be built from just a return code, or
 * also with a license and the next request time.
 */
package com.obmelix.license.v1.protocol.responses;

import com.obmelix.license.v1.model.License;

import java.util.List;

import org.joda.time.DateTime;

public class MessageResponse extends V1Response {

    protected List<String> message;

    @SuppressWarnings("unused")
    protected MessageResponse() { }

    /**
     * License and nextRequestTime stay null here, because the one-argument super constructor sets
     * only the return code.
     */
    public MessageResponse(ReturnCode returnCode, List<String> message) {
        super(returnCode);

        this.message = message;
    }

    public MessageResponse(ReturnCode returnCode, License license, DateTime nextRequestTime,
                           List<String> message) {
        super(returnCode, license, nextRequestTime);

        this.message = message;
    }

    /**
     * Returns the stored list itself, which is null if the protected constructor was used.
     */
    public List<String> getMessage() {
        return message;
    }

}
