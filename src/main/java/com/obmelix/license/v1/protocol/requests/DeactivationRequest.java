/*
 * A V1Request subtype that adds no fields or behaviour. Its class alone sets it apart from the
 * other requests that hold the same instance and license.
 */
package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

public class DeactivationRequest extends V1Request {

    @SuppressWarnings("unused")
    protected DeactivationRequest() { }

    public DeactivationRequest(Instance connectingInstance, License license) {
        super(connectingInstance, license);
    }
}
