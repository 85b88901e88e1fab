/*
 * Sends requests through two LittleProxy servers in front of the stub: one open, and one that
 * accepts only user "user" with password "secret". An activity tracker on both proxies records the
 * method and URI of each request a client sends into seenByProxy. The tests can therefore prove
 * the traffic went through a proxy. Plain HTTP shows the absolute target URL as its URI, while
 * HTTPS shows only a CONNECT to host:port.
 */
package com.obmelix.license.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.model.Proxy;
import com.obmelix.license.stub.LicenseServerStub;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.responses.V1Response;
import com.obmelix.license.v1.protocol.responses.V1Response.ReturnCode;
import com.sun.net.httpserver.HttpServer;

import io.netty.handler.codec.http.HttpRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.littleshoot.proxy.ActivityTrackerAdapter;
import org.littleshoot.proxy.FlowContext;
import org.littleshoot.proxy.HttpProxyServer;
import org.littleshoot.proxy.HttpProxyServerBootstrap;
import org.littleshoot.proxy.ProxyAuthenticator;
import org.littleshoot.proxy.impl.DefaultHttpProxyServer;

public class ProxyRequestTest {

    private static final ActivationRequest ACTIVATION = new ActivationRequest(null, new License("KEY-P"));

    /**
     * A copy-on-write list, because the tracker adds to it from proxy threads while the test
     * thread reads it.
     */
    private final List<String> seenByProxy = new CopyOnWriteArrayList<>();

    private HttpServer server;

    private HttpProxyServer openProxy;

    private HttpProxyServer authProxy;

    @Before
    public void start() throws Exception {
        server = LicenseServerStub.start(0);
        openProxy = proxy().start();
        // Authentication succeeds only for this exact user and password pair; getRealm gives the
        // realm named in the proxy's challenge.
        authProxy = proxy().withProxyAuthenticator(new ProxyAuthenticator() {
            public boolean authenticate(String user, String password) {
                return "user".equals(user) && "secret".equals(password);
            }

            public String getRealm() {
                return "licence";
            }
        }).start();
    }

    private HttpProxyServerBootstrap proxy() {
        // Each call returns a new bootstrap on a free port, so the two proxies listen apart but
        // record into the same list.
        return DefaultHttpProxyServer.bootstrap().withPort(0).plusActivityTracker(new ActivityTrackerAdapter() {
            @Override
            public void requestReceivedFromClient(FlowContext flowContext, HttpRequest request) {
                seenByProxy.add(request.method() + " " + request.uri());
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        // abort stops each proxy at once without waiting for open connections to finish.
        openProxy.abort();
        authProxy.abort();
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/license";
    }

    private static int port(HttpProxyServer proxy) {
        return proxy.getListenAddress().getPort();
    }

    @Test
    public void httpThroughOpenProxy() throws Exception {
        V1Response reply = new HttpRequester(url(), new Proxy("localhost", port(openProxy))).sendRequest(ACTIVATION);
        assertEquals(ReturnCode.FALSE, reply.getReturnCode());
        // Exactly one request must be seen, with the full URL as its URI, which is the form a
        // client uses when it sends through an HTTP proxy.
        assertEquals(List.of("POST " + url()), seenByProxy);
    }

    @Test
    public void httpThroughAuthenticatingProxy() throws Exception {
        Proxy proxy = new Proxy("localhost", port(authProxy), "user", "secret");
        V1Response reply = new HttpRequester(url(), proxy).sendRequest(ACTIVATION);
        assertEquals("KEY-P", reply.getLicense().getKey());
        // contains, not equals, is used because with proxy authentication the client may first
        // send without credentials, get a 407 and repeat the request.
        assertTrue(seenByProxy.toString(), seenByProxy.contains("POST " + url()));
    }

    @Test
    public void wrongProxyCredentialsFail() {
        Proxy proxy = new Proxy("localhost", port(authProxy), "user", "wrong");
        Exception e = assertThrows(Exception.class, () -> new HttpRequester(url(), proxy).sendRequest(ACTIVATION));
        // With the wrong password the proxy answers 407 Proxy Authentication Required, and
        // JsonResponseHandler throws for any status of 300 or more.
        assertTrue(e.getMessage(), e.getMessage().contains("407"));
    }

    @Test
    public void httpsThroughAuthenticatingProxy() throws Exception {
        // This test starts its own HTTPS server and stops it in the finally block, because stop
        // only shuts down the HTTP server from start.
        HttpServer httpsServer = LicenseServerStub.start(0, "stubs/server.jks", "changeit", false);
        try {
            String target = "localhost:" + httpsServer.getAddress().getPort();
            Proxy proxy = new Proxy("localhost", port(authProxy), "user", "secret");
            V1Response reply = new HttpsRequester("https://" + target + "/license", proxy).sendRequest(ACTIVATION);
            assertEquals(ReturnCode.FALSE, reply.getReturnCode());
            // Over HTTPS the proxy sees only the CONNECT to host:port; the POST itself passes
            // encrypted through the tunnel.
            assertTrue(seenByProxy.toString(), seenByProxy.contains("CONNECT " + target));
        } finally {
            httpsServer.stop(0);
        }
    }
}
