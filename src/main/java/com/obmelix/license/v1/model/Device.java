/*
 * Holds a device identifier and an optional name. The one-argument constructor leaves the name
 * null, and the two-argument constructor chains through it to set both fields.
 */
package com.obmelix.license.v1.model;

public class Device {
    protected String identifier;
    protected String name;

    @SuppressWarnings("unused")
    protected Device() { }

    public Device(String identifier) {
        this();

        this.identifier = identifier;
    }

    public Device(String identifier, String name) {
        this(identifier);

        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return this.identifier;
    }
}
