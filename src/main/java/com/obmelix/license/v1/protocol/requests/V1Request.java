/*
 * Base of the version-one requests. It holds the connecting instance and the license, and reports
 * protocol version V1 for every subclass.
 */
package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.protocol.Version;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

public abstract class V1Request implements Request {
    protected Instance connectingInstance;
    protected License license;

    @SuppressWarnings("unused")
    protected V1Request() { }

    /**
     * Both arguments are stored as given, with no null check.
     */
    public V1Request(Instance connectingInstance, License license) {
        this();

        this.connectingInstance = connectingInstance;
        this.license = license;
    }

    public Instance getConnectingInstance() {
        return this.connectingInstance;
    }

    public License getLicense() {
        return this.license;
    }

    /**
     * Subclasses do not override this, so ActivationRequest, DeactivationRequest,
     * DeterminedRequest and MessageRequest all report V1.
     */
    @Override
    public Version getVersion() {
        return Version.V1;
    }
}
