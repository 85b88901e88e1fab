/*
 * Ties an instance identifier to the device it runs on and to a related product version. The
 * three-argument constructor sets all three fields as given, while the protected no-argument
 * constructor leaves them null.
 */
package com.obmelix.license.v1.model;

public class Instance {
    protected Device device;
    protected String identifier;
    protected VersionModel relatedVersion;

    @SuppressWarnings("unused")
    protected Instance() { }

    public Instance(String identifier, Device device, VersionModel relatedVersion) {
        this();

        this.device = device;
        this.identifier = identifier;
        this.relatedVersion = relatedVersion;
    }

    public Device getDevice() {
        return this.device;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public VersionModel getRelatedVersion() {
        return this.relatedVersion;
    }
}
