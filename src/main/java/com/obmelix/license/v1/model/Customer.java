package com.obmelix.license.v1.model;

/**
 * The owner of a license. Name is optional: the one-argument constructor leaves it null.
 */
public class Customer {
    protected String identifier;
    protected String name;

    @SuppressWarnings("unused")
    protected Customer() { }

    public Customer(String identifier) {
        this();

        this.identifier = identifier;
    }

    public Customer(String identifier, String name) {
        this(identifier);

        this.name = name;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }
}
