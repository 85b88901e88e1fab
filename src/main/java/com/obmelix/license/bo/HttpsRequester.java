package com.obmelix.license.bo;

import com.obmelix.license.model.Proxy;
import com.obmelix.license.protocol.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class HttpsRequester.
 */
public class HttpsRequester implements Requester {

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
     * The path to the keystore file.
     */
    private String keystorePath;
    
    /**
     * The keystore password.
     */
    private String keystorePasswd;
    
    /**
     * Instantiates a new https requester.
     *
     * @param licenseServer the license server
     */
    public HttpsRequester(String licenseServer) {
        this.licenseServer = licenseServer;
    }
    
    /**
     * Instantiates a new https requester.
     *
     * @param licenseServer the license server
     * @param proxy the proxy server
     */
    public HttpsRequester(String licenseServer, Proxy proxy) {
        this(licenseServer);
        // The proxy must not be null here. Its host and port are copied when the requester is
        // built.
        this.proxy = new HttpHost(proxy.getHost(), proxy.getPort());
        if (proxy.isAutheticationNeeded()) {
            credsProvider = new BasicCredentialsProvider();
            UsernamePasswordCredentials proxyCredentials = new UsernamePasswordCredentials(proxy.getUser(), proxy.getPasswd());
            // Credentials are scoped to the proxy's host and port, so they are offered only to the
            // proxy.
            AuthScope authScope = new AuthScope(proxy.getHost(), proxy.getPort());
            credsProvider.setCredentials(authScope, proxyCredentials);
        }
    }

    /**
     * Instantiates a new https requester requiring client certificate authentication.
     *
     * @param licenseServer the license server
     * @param keystorePath the keystore
     * @param keystorePasswd the password
     */
    public HttpsRequester(String licenseServer, String keystorePath, String keystorePasswd) {
        this(licenseServer);
        this.keystorePath = keystorePath;
        this.keystorePasswd = keystorePasswd;
    }

    /**
     * Instantiates a new https requester requiring client certificate authentication.
     *
     * @param licenseServer the license server
     * @param proxy the proxy
     * @param keystorePath the keystore
     * @param passwd the password
     */
    public HttpsRequester(String licenseServer, Proxy proxy, String keystorePath, String passwd) {
        // This constructor keeps the keystore settings and adds the same proxy setup as the
        // proxy-only constructor.
        this(licenseServer, keystorePath, passwd);
        this.proxy = new HttpHost(proxy.getHost(), proxy.getPort());
        if (proxy.isAutheticationNeeded()) {
            credsProvider = new BasicCredentialsProvider();
            UsernamePasswordCredentials proxyCredentials = new UsernamePasswordCredentials(proxy.getUser(), proxy.getPasswd());
            AuthScope authScope = new AuthScope(proxy.getHost(), proxy.getPort());
            credsProvider.setCredentials(authScope, proxyCredentials);
        }
    }

    /* (non-Javadoc)
     * @see com.obmelix.license.bo.Requester#sendRequest(com.obmelix.license.protocol.Request)
     */
    public <T> T sendRequest(Request request) throws Exception {

        // Request
        HttpPost post = new HttpPost(licenseServer);
        post.setEntity(new StringEntity(serializer.serialize(request), ContentType.APPLICATION_JSON));

        // Optional client key managers, if SSL authentication is needed
        KeyManager[] keyManagers = null;
        // The keystore is read again on every request. When a path is set, the password must be
        // non-null, or toCharArray throws a NullPointerException.
        if (keystorePath != null) {
            File pKeyFile = new File(keystorePath);
            // The file must be a JKS keystore.
            KeyStore keyStore = KeyStore.getInstance("JKS");
            InputStream keyInput = new FileInputStream(pKeyFile);
            keyStore.load(keyInput, keystorePasswd.toCharArray());
            keyInput.close();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
            // The store password is also used to unlock the private keys, so both must use the
            // same password.
            keyManagerFactory.init(keyStore, keystorePasswd.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        }

        // SSL context with the default trust managers and host name verification
        SSLContext sc = SSLContext.getInstance("TLS");
        // With no keystore, keyManagers stays null and no client certificate is sent. The null
        // trust managers make the platform's default trust store check the server certificate.
        sc.init(keyManagers, null, new SecureRandom());
        // The name in the server certificate must match the host in the license server URL, or the
        // handshake fails.
        SSLSocketFactory sslSocketFactory = new SSLSocketFactory(sc, SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        // Registry scheme
        HttpClient base = new DefaultHttpClient();
        // The connection manager of this helper client is reused, so the https scheme registered
        // below applies to the client built from it.
        ClientConnectionManager ccm = base.getConnectionManager();
        SchemeRegistry sr = ccm.getSchemeRegistry();
        // This registration covers every https URL. Port 443 is used only when the URL names no
        // port.
        sr.register(new Scheme("https", 443, sslSocketFactory));

        // HTTP client
        DefaultHttpClient client = new DefaultHttpClient(ccm);
        if (proxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            if (credsProvider != null) {
                client.setCredentialsProvider(credsProvider);
            }
        }
        try {
            return client.execute(post, new JsonResponseHandler<T>(serializer));
        } finally {
            // This shuts down the connection manager shared with the helper client, which frees
            // the connections of both.
            client.getConnectionManager().shutdown();
        }
    }
}
