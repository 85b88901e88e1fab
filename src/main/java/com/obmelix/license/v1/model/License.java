/*
 * Describes a license key with its owning customer, instance limit, creation time and optional
 * expiry. Each constructor chains through the previous one and adds fields, so any field left out
 * stays null or zero. The two derived flags read those defaults.
 */
package com.obmelix.license.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.joda.time.DateTime;

/**
 * The two computed boolean getters are kept out of Jackson output and ignored on input, so only
 * the stored fields travel as JSON properties.
 */
@JsonIgnoreProperties({"unlimitedValid", "unlimitedInstancesAllowed"})
public class License {
    protected String key;
    protected Customer owner;
    protected int maxAllowedInstances;
    protected DateTime createdAt;
    protected DateTime validUntil;

    @SuppressWarnings("unused")
    protected License() { }

    public License(String key) {
        this();

        this.key = key;
    }

    public License(String key, Customer owner, int maxAllowedInstances, DateTime createdAt) {
        this(key);

        this.owner = owner;
        this.maxAllowedInstances = maxAllowedInstances;
        this.createdAt = createdAt;
    }

    public License(String key, Customer owner, int maxAllowedInstances, DateTime createdAt,
                   DateTime validUntil) {
        this(key, owner, maxAllowedInstances, createdAt);

        this.validUntil = validUntil;
    }

    public String getKey() {
        return this.key;
    }

    public Customer getOwner() {
        return this.owner;
    }

    public int getMaxAllowedInstances() {
        return this.maxAllowedInstances;
    }

    public DateTime getCreatedAt() {
        return this.createdAt;
    }

    public DateTime getValidUntil() {
        return this.validUntil;
    }

    // A null validUntil means no expiry; both License(key) and the four-argument constructor leave
    // it null.
    public boolean isUnlimitedValid() {
        return ( validUntil == null );
    }

    // Zero means no instance limit; for example, License(key) leaves maxAllowedInstances at 0, so
    // this returns true.
    public boolean isUnlimitedInstancesAllowed() {
        return maxAllowedInstances == 0;
    }
}
