/*
 * A response that carries a two-valued return code, optionally with a license and the time of the
 * next request, and reports protocol version V1. Unlike V1Request it is concrete, so it can be
 * built directly as well as extended by MessageResponse.
 */
package com.obmelix.license.v1.protocol.responses;

import com.obmelix.license.protocol.Response;
import com.obmelix.license.protocol.Version;
import com.obmelix.license.v1.model.License;

import org.joda.time.DateTime;

public class V1Response implements Response {

    /**
     * Only two outcomes exist; MessageResponse adds text alongside the code.
     */
    public enum ReturnCode {
        TRUE,
        FALSE
    }

    protected ReturnCode returnCode;
    protected License license;
    protected DateTime nextRequestTime;

    @SuppressWarnings("unused")
    protected V1Response() { }

    /**
     * License and nextRequestTime stay null with this constructor.
     */
    public V1Response(ReturnCode returnCode) {
        this();

        this.returnCode = returnCode;
    }

    /**
     * Chains through the one-argument constructor so that the return code is set first; both extra
     * values are stored as given and may be null.
     */
    public V1Response(ReturnCode returnCode, License license, DateTime nextRequestTime) {
        this(returnCode);

        this.license = license;
        this.nextRequestTime = nextRequestTime;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public License getLicense() {
        return license;
    }

    public DateTime getNextRequestTime() {
        return nextRequestTime;
    }

    @Override
    public Version getVersion() {
        return Version.V1;
    }
}
