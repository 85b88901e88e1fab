/*
 * Sends a protocol request to the license server as a JSON POST over plain HTTP and returns
 * whatever JsonResponseHandler builds from the reply, using the same serializer for both
 * directions. The constructors fix the server address and, optionally, a proxy host with
 * credentials. sendRequest builds a fresh client on every call, applies the stored proxy settings
 * and executes the post. It then shuts the client's connection manager down.
 */
package com.obmelix.license.bo;

import com.obmelix.license.model.Proxy;
import com.obmelix.license.protocol.Request;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class HttpRequester.
 */
public class HttpRequester implements Requester {

    /**
     * The serializer.
     */
    private final Serializer serializer = new JsonHandler();

    /**
     * The license server.
     */
    private final String licenseServer;

    /**
     * The proxy.
     */
    private HttpHost proxy;

    /**
     * The credentials provider, if any.
     */
    private CredentialsProvider credsProvider;

    /**
     * Instantiates a new http requester.
     *
     * @param licenseServer the license server
     */
    public HttpRequester(String licenseServer) {
        this.licenseServer = licenseServer;
    }

    /**
     * Instantiates a new http requester.
     *
     * @param licenseServer the license server
     * @param proxy the proxy
     */
    public HttpRequester(String licenseServer, Proxy proxy) {
        this(licenseServer);
        // A non-null proxy field is what tells sendRequest to route through a proxy; credsProvider
        // is created only here and only when the proxy needs authentication.
        this.proxy = new HttpHost(proxy.getHost(), proxy.getPort());
        if (proxy.isAutheticationNeeded()) {
            credsProvider = new BasicCredentialsProvider();
            UsernamePasswordCredentials proxyCredentials = new UsernamePasswordCredentials(proxy.getUser(), proxy.getPasswd());
            // The scope ties the credentials to the proxy's host and port only.
            AuthScope authScope = new AuthScope(proxy.getHost(), proxy.getPort());
            credsProvider.setCredentials(authScope, proxyCredentials);
        }
    }

    /* (non-Javadoc)
     * @see com.obmelix.license.bo.Requester#sendRequest(com.obmelix.license.protocol.Request)
     */
    public <T> T sendRequest(Request request) throws Exception {

        HttpPost post = new HttpPost(licenseServer);
        post.setEntity(new StringEntity(serializer.serialize(request),ContentType.APPLICATION_JSON));

        // A new client per call means no connections or cookies carry over between requests.
        DefaultHttpClient client = new DefaultHttpClient();
        if (proxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            // Credentials are attached only inside the proxy branch, matching the constructor,
            // which never sets credsProvider without a proxy.
            if (credsProvider != null) {
                client.setCredentialsProvider(credsProvider);
            }
        }
        try {
            return client.execute(post, new JsonResponseHandler<T>(serializer));
        }
        finally {
            // Shutting down in finally releases the client's connections even when execute or the
            // response handler throws.
            client.getConnectionManager().shutdown();
        }
    }
}
