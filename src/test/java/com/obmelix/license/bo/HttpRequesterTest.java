/*
 * Tests HttpRequester end to end against LicenseServerStub, and JsonResponseHandler on a response
 * built in memory. A new stub server is started before each test and stopped after it. The stub
 * decodes each request and answers every V1 request with ReturnCode.FALSE, echoing the licence it
 * received. The tests therefore check the return code, the echoed key and the error paths, not a
 * successful activation.
 */
package com.obmelix.license.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.stub.LicenseServerStub;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.LogEntry;
import com.obmelix.license.v1.model.LogEntry.LogLevel;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.requests.MessageRequest;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response;
import com.obmelix.license.v1.protocol.responses.V1Response.ReturnCode;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequesterTest {

    private HttpServer server;

    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the server
        // address to build the URL, so parallel or repeated runs don't clash.
        server = LicenseServerStub.start(0);
        url = "http://localhost:" + server.getAddress().getPort() + "/license";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once without waiting for open exchanges; the next test
        // gets a fresh one from startServer.
        server.stop(0);
    }

    @Test
    public void activationIsRefused() throws Exception {
        // The connecting instance may be null here because the stub reads only the licence, which
        // it returns unchanged, so "KEY-1" comes back.
        V1Response reply = new HttpRequester(url).sendRequest(new ActivationRequest(null, new License("KEY-1")));
        assertEquals(ReturnCode.FALSE, reply.getReturnCode());
        assertEquals("KEY-1", reply.getLicense().getKey());
    }

    @Test
    public void logEntriesAreAcknowledged() throws Exception {
        MessageRequest request = new MessageRequest(null, new License("KEY-2"));
        // The stub turns each log entry into "Received LEVEL: message" in list order, which gives
        // the two strings expected below.
        request.getLogEntrys().add(new LogEntry(LogLevel.INFO, "started"));
        request.getLogEntrys().add(new LogEntry(LogLevel.ERROR, "failed"));

        MessageResponse reply = new HttpRequester(url).sendRequest(request);
        assertEquals(ReturnCode.FALSE, reply.getReturnCode());
        assertEquals(Arrays.asList("Received INFO: started", "Received ERROR: failed"), reply.getMessage());
    }

    @Test
    public void unservedPathFails() {
        // Replacing "license" with "other" gives the path /other, which no context serves; the
        // server answers 404, and JsonResponseHandler throws for any status of 300 or more.
        Exception e = assertThrows(Exception.class, () -> new HttpRequester(url.replace("license", "other"))
                .sendRequest(new ActivationRequest(null, new License("KEY-3"))));
        assertTrue(e.getMessage(), e.getMessage().contains("404"));
    }

    @Test
    public void bodyThatIsNoProtocolObjectFails() throws Exception {
        // The response is built directly, without a server, so only the handler is tested: the
        // body is valid JSON naming java.lang.String, which the serializer rejects as no protocol
        // object.
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity("{\"class\":\"java.lang.String\",\"object\":\"x\"}"));
        Exception e = assertThrows(ClientProtocolException.class,
                () -> new JsonResponseHandler<Object>(new JsonHandler()).handleResponse(response));
        assertTrue(e.getMessage(), e.getMessage().contains("no protocol object"));
    }
}
