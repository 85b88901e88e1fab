/*
 * STAND-IN for the licence server, which is outside code and can't be had here. It serves one
 * path, /license, on localhost over HTTP or HTTPS (optionally requiring a client certificate),
 * decodes every request with the library's own JsonHandler and always refuses: a V1 request gets
 * ReturnCode.FALSE, whatever its key, and no setting or date changes that.
 */
package com.obmelix.license.stub;

import com.obmelix.license.bo.JsonHandler;
import com.obmelix.license.bo.Serializer;
import com.obmelix.license.exceptions.DeserializationException;
import com.obmelix.license.protocol.ErrorResponse;
import com.obmelix.license.protocol.ProtocolObject;
import com.obmelix.license.protocol.Version;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.LogEntry;
import com.obmelix.license.v1.protocol.requests.MessageRequest;
import com.obmelix.license.v1.protocol.requests.V1Request;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response;
import com.obmelix.license.v1.protocol.responses.V1Response.ReturnCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * The Class LicenseServerStub.
 */
public class LicenseServerStub implements HttpHandler {

    /**
     * The serializer.
     */
    private final Serializer serializer = new JsonHandler();

    /**
     * Starts the stand-in on HTTP.
     *
     * @param port the port, 0 for any free one
     * @return the started server
     * @throws IOException the IO exception
     */
    public static HttpServer start(int port) throws IOException {
        return start(HttpServer.create(new InetSocketAddress("localhost", port), 0));
    }

    /**
     * Starts the stand-in on HTTPS with the key in a JKS keystore. The client certificate, where
     * one is required, is checked against the platform's trust store (javax.net.ssl.trustStore).
     *
     * @param port the port, 0 for any free one
     * @param keystorePath the keystore holding the server's key
     * @param keystorePasswd the keystore password
     * @param needClientAuth whether a client certificate is required
     * @return the started server
     * @throws Exception the exception
     */
    public static HttpServer start(int port, String keystorePath, String keystorePasswd,
                                   boolean needClientAuth) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream keyInput = new FileInputStream(keystorePath)) {
            keyStore.load(keyInput, keystorePasswd.toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, keystorePasswd.toCharArray());
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(keyManagerFactory.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sc) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters sslParameters = sc.getDefaultSSLParameters();
                sslParameters.setNeedClientAuth(needClientAuth);
                params.setSSLParameters(sslParameters);
            }
        });
        return start(server);
    }

    /**
     * Serves the licence path on the given server and starts it.
     *
     * @param server the server
     * @return the started server
     */
    private static HttpServer start(HttpServer server) {
        server.createContext("/license", new LicenseServerStub());
        server.start();
        return server;
    }

    /* (non-Javadoc)
     * @see com.sun.net.httpserver.HttpHandler#handle(com.sun.net.httpserver.HttpExchange)
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ProtocolObject reply;
        try (InputStream body = exchange.getRequestBody()) {
            reply = answer(serializer.deserialize(body));
        } catch (DeserializationException e) {
            System.out.println("Undecodable request: " + e.getCause());
            reply = new ErrorResponse(ErrorResponse.ReturnCode.ERROR);
        }
        byte[] out;
        try {
            out = serializer.serialize(reply).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream responseBody = exchange.getResponseBody()) {
            responseBody.write(out);
        }
    }

    /**
     * Computes the refusal for a decoded request.
     *
     * @param request the request
     * @return the reply
     */
    private ProtocolObject answer(ProtocolObject request) {
        if (request.getVersion() != Version.V1) {
            System.out.println(request.getClass().getSimpleName() + ": unknown version " + request.getVersion());
            return new ErrorResponse(ErrorResponse.ReturnCode.UNKNOWN_VERSION);
        }
        if (!(request instanceof V1Request)) {
            System.out.println(request.getClass().getSimpleName() + ": not a request");
            return new ErrorResponse(ErrorResponse.ReturnCode.ERROR);
        }
        License license = ((V1Request) request).getLicense();
        System.out.println(request.getClass().getSimpleName() + " for licence key "
                + (license == null ? null : license.getKey()));
        if (request instanceof MessageRequest) {
            List<String> acknowledgements = new ArrayList<>();
            for (LogEntry entry : ((MessageRequest) request).getLogEntrys()) {
                String logLine = entry.getLogLevel() + ": " + entry.getMessage();
                System.out.println("  " + logLine);
                acknowledgements.add("Received " + logLine);
            }
            return new MessageResponse(ReturnCode.FALSE, license, null, acknowledgements);
        }
        return new V1Response(ReturnCode.FALSE, license, null);
    }

    /**
     * Starts the stand-in until the process is stopped.
     * Arguments: port [keystore password [need-client-auth]]; with a keystore it serves HTTPS.
     *
     * @param args the arguments
     * @throws Exception the exception
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        boolean https = args.length > 2;
        HttpServer server = https
                ? start(port, args[1], args[2], args.length > 3 && args[3].equals("need-client-auth"))
                : start(port);
        System.out.println("Licence server stand-in on " + (https ? "https" : "http") + "://localhost:"
                + server.getAddress().getPort() + "/license");
    }
}
