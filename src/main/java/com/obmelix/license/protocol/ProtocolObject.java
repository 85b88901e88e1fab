package com.obmelix.license.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The Interface ProtocolObject.
 */
@JsonIgnoreProperties("version")
public interface ProtocolObject {

    /**
     * Gets the version.
     * 
     * This value will not be serialized, so it must be implemented by static value.
     *
     * @return the version
     */
    public Version getVersion();
}
