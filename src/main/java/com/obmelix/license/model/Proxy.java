package com.obmelix.license.model;

/**
 * The Class Proxy.
 * An HTTP proxy that requests are routed through. It needs authentication only when it is given
 * a user and password.
 */
public class Proxy {

    /**
     * The host.
     */
    protected String host;

    /**
     * The port.
     */
    protected int port;

    /**
     * The user, if the proxy asks for authentication.
     */
    protected String user;

    /**
     * The password, if the proxy asks for authentication.
     */
    protected String passwd;

    /**
     * Instantiates a new proxy.
     */
    @SuppressWarnings("unused")
    protected Proxy() { }

    /**
     * Instantiates a new proxy that needs no authentication.
     *
     * @param host the host
     * @param port the port
     */
    public Proxy(String host, int port) {
        this();

        this.host = host;
        this.port = port;
    }

    /**
     * Instantiates a new proxy that needs authentication.
     *
     * @param host the host
     * @param port the port
     * @param user the user
     * @param passwd the password
     */
    public Proxy(String host, int port, String user, String passwd) {
        this(host, port);

        this.user = user;
        this.passwd = passwd;
    }

    /**
     * Gets the host.
     *
     * @return the host
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Gets the port.
     *
     * @return the port
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Checks if the proxy needs authentication.
     *
     * @return true, if a user is set
     */
    public boolean isAutheticationNeeded() {
        return user != null;
    }

    /**
     * Gets the user.
     *
     * @return the user
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPasswd() {
        return this.passwd;
    }
}
