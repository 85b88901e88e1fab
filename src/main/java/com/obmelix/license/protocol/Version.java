package com.obmelix.license.protocol;

/**
 * The Enum Version.
 * 
 * Identifies the version of a protocol object.
 */
public enum Version {
    
    /** The error version. */
    ERROR,
    
    /** The sync version. */
    SYNC,
    
    /** The compatibility version. */
    COMPATIBILITY,
    
    /** The current version. */
    V1;
}
