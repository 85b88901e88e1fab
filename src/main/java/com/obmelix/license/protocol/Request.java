package com.obmelix.license.protocol;

/**
 * The Interface Request.
 */
public interface Request extends ProtocolObject {
}
