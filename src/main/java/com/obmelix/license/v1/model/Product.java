/*
 * Holds a product number and an optional name. The one-argument constructor leaves the name null,
 * and the two-argument constructor chains through it to add the name.
 */
package com.obmelix.license.v1.model;

public class Product {
    protected String productNumber;
    protected String name;

    @SuppressWarnings("unused")
    protected Product() { }

    public Product(String productNumber) {
        this();

        this.productNumber = productNumber;
    }

    public Product(String productNumber, String name) {
        this(productNumber);

        this.name = name;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public String getName() {
        return this.name;
    }
}
