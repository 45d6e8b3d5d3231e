/*
 * Holds the one test server for the JVM, started lazily on the port taken from the lispon.server
 * URI.
 */
package com.alredor.lispon;

import java.net.URI;

import stubserver.StubServer;

/**
 * The stand-in server that the app's tests talk to. The build names it in the lispon.server
 * setting before any test runs; it is started once, on that setting's port, the first time a test
 * asks for it.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * Synchronized, so tests arriving at once start the server only once; every later call returns
     * the same instance.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // Only the URI's port is used; a missing property makes URI.create throw, and that
                // is rethrown as IllegalStateException.
                server = StubServer.start(URI.create(System.getProperty("lispon.server")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
