package com.obmelix.license.protocol;

/**
 * The Class SyncResponse.
 */
public abstract class SyncResponse implements Response {

    /* (non-Javadoc)
     * @see com.obmelix.license.protocol.ProtocolObject#getVersion()
     */
    @Override
    public Version getVersion() {
        // The version is never serialized, so every subclass reports SYNC by type.
        return Version.SYNC;
    }

}
