package com.obmelix.license.protocol;

/**
 * The Interface Response.
 */
public interface Response extends ProtocolObject {
}
