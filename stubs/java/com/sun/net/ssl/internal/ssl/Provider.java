// Stand-in for the old JSSE provider class, gone from current Java, that the client loads by
// name: it offers nothing, the JDK's own TLS does the work.
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE-StandIn", 1.0, "stand-in: TLS comes from the JDK");
    }
}
