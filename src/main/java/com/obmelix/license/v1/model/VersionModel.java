/*
 * Identifies one version of a product by its major, minor and revision numbers, with an optional
 * change log. The five-argument constructor chains through the four-argument one, which leaves
 * changeLog null.
 */
package com.obmelix.license.v1.model;

public class VersionModel {
    protected Product product;
    protected int major;
    protected int minor;
    protected int revision;
    /**
     * Stays null unless the five-argument constructor is used.
     */
    protected String changeLog;

    @SuppressWarnings("unused")
    protected VersionModel() { }

    /**
     * No range check is made, so negative or out-of-order numbers are stored exactly as given.
     */
    public VersionModel(Product product, int major, int minor, int revision) {
        this();

        this.product = product;
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    public VersionModel(Product product, int major, int minor, int revision, String changeLog) {
        this(product, major, minor, revision);

        this.changeLog = changeLog;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public int getRevision() {
        return this.revision;
    }

    public String getChangeLog() {
        return this.changeLog;
    }

    public Product getProduct() {
        return this.product;
    }
}
