package com.obmelix.license.protocol;

import java.util.Arrays;
import java.util.List;

/**
 * The Class ErrorResponse.
 */
public class ErrorResponse implements Response {

    /**
     * The Enum ReturnCode.
     * Determines the error that occurred in a response.
     */
    public enum ReturnCode {
/** The unknown version. */
UNKNOWN_VERSION,
        
        /** The error. */
        ERROR,
        
        /** The internal exception. */
        INTERNAL_EXCEPTION,

        NOT_AUTHENTICATED
    }

    /** The return code. */
    private ReturnCode returnCode;

    /** The known versions. */
    private List<Version> knownVersions;

    /**
     * Instantiates a new error response.
     */
    @SuppressWarnings("unused")
    private ErrorResponse() {
        // Every error response lists all Version constants, so adding a constant to Version also
        // changes what is reported here.
        knownVersions = Arrays.asList(Version.values());
    }

    /**
     * Instantiates a new error response.
     *
     * @param returnCode the return code
     */
    public ErrorResponse(ReturnCode returnCode) {
        this();
        this.returnCode = returnCode;
    }


    /**
     * Gets the known versions.
     *
     * @return the known versions
     */
    public List<Version> getKnownVersions() {
        return knownVersions;
    }

    /**
     * Gets the return code.
     *
     * @return the return code
     */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /* (non-Javadoc)
     * @see com.obmelix.license.protocol.ProtocolObject#getVersion()
     */
    @Override
    public Version getVersion() {
        // The version is always ERROR, whatever the return code. It is not serialized, so it must
        // come from the type alone.
        return Version.ERROR;
    }

}
