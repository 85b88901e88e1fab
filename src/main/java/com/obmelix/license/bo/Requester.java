package com.obmelix.license.bo;

import com.obmelix.license.protocol.Request;

/**
 * The Interface Requester.
 */
public interface Requester {

    /**
     * Send request.
     *
     * @param <T> the generic type
     * @param request the request
     * @return the t
     * @throws Exception the exception
     */
    public <T> T sendRequest(Request request) throws Exception;
}
