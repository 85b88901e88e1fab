/*
 * Runs the stub over HTTPS with the key from stubs/server.jks and tests HttpsRequester against it.
 * The cases are a plain TLS connection, a server that requires a client certificate, and a server
 * certificate that the client does not trust. The client trusts the server through the
 * javax.net.ssl.trustStore system property, and the stub checks client certificates against that
 * same trust store.
 */
package com.obmelix.license.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.obmelix.license.stub.LicenseServerStub;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.responses.V1Response;
import com.obmelix.license.v1.protocol.responses.V1Response.ReturnCode;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.SSLException;

import org.junit.After;
import org.junit.Test;

public class HttpsRequesterTest {

    /**
     * One request is shared by all tests; the stub echoes its licence, so "KEY-S" comes back.
     */
    private static final ActivationRequest ACTIVATION = new ActivationRequest(null, new License("KEY-S"));

    private HttpServer server;

    /**
     * Each test starts its own server here so that it can choose whether a client certificate is
     * required; the server is kept in the field for stopServer.
     */
    private String start(boolean needClientAuth) throws Exception {
        server = LicenseServerStub.start(0, "stubs/server.jks", "changeit", needClientAuth);
        return "https://localhost:" + server.getAddress().getPort() + "/license";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void activationOverHttpsIsRefused() throws Exception {
        V1Response reply = new HttpsRequester(start(false)).sendRequest(ACTIVATION);
        assertEquals(ReturnCode.FALSE, reply.getReturnCode());
        assertEquals("KEY-S", reply.getLicense().getKey());
    }

    @Test
    public void requiredClientCertificateComesFromKeystore() throws Exception {
        String url = start(true);
        V1Response reply = new HttpsRequester(url, "stubs/client.jks", "changeit").sendRequest(ACTIVATION);
        assertEquals(ReturnCode.FALSE, reply.getReturnCode());

        // Without a keystore no client certificate can be offered, and with the wrong password the
        // keystore cannot be used, so the test expects both requests to fail.
        assertThrows(Exception.class, () -> new HttpsRequester(url).sendRequest(ACTIVATION));
        assertThrows(Exception.class, () -> new HttpsRequester(url, "stubs/client.jks", "wrong").sendRequest(ACTIVATION));
    }

    @Test
    public void serverOutsideTrustStoreIsRefused() throws Exception {
        String url = start(false);
        // clearProperty returns the old value, which is kept for the finally block; with the
        // property cleared the JSSE default trust store applies, and the test expects it not to
        // trust the stub's certificate.
        String trustStore = System.clearProperty("javax.net.ssl.trustStore");
        try {
            assertThrows(SSLException.class, () -> new HttpsRequester(url).sendRequest(ACTIVATION));
        } finally {
            // The old value is put back so later tests in the same JVM still trust the stub
            // server.
            System.setProperty("javax.net.ssl.trustStore", trustStore);
        }
    }
}
