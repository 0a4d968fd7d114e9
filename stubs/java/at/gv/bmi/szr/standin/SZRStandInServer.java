// Stand-in for the SZR SOAP service (stubs/), which can't be had here: serves SZRStandIn with
// Axis's own SimpleAxisServer at http://localhost:PORT/axis/services/SZR, or over https asking for
// a client certificate (stubs/keys/server.jks, which also holds the trusted client certificate).
package at.gv.bmi.szr.standin;

import at.gv.bmi.szr.SZRSoapBindingStub;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axis.Constants;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.log4j.xml.DOMConfigurator;

public class SZRStandInServer {

    /**
     * @param port       0 for a free port
     * @param productive plays the productive system instead of the test system
     * @param version    the version getVersion answers
     * @param tls        https, asking for a client certificate
     */
    public static SimpleAxisServer start(int port, boolean productive, String version, boolean tls) throws Exception {
        SOAPService service = new SOAPService(new RPCProvider());
        service.setOption("className", SZRStandIn.class.getName());
        service.setOption("allowedMethods", "*");
        service.setOption("productive", String.valueOf(productive));
        service.setOption("version", version);
        SZRSoapBindingStub.registerTypes(service.getTypeMappingRegistry().getOrMakeTypeMapping(Constants.URI_SOAP11_ENC));
        SimpleProvider config = new SimpleProvider();
        config.deployService("SZR", service);

        ServerSocket socket;
        InetAddress localhost = InetAddress.getByName("localhost");
        if (tls) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (FileInputStream in = new FileInputStream("stubs/keys/server.jks")) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            socket = ssl.getServerSocketFactory().createServerSocket(port, 50, localhost);
            ((SSLServerSocket) socket).setNeedClientAuth(true);
        } else {
            socket = new ServerSocket(port, 50, localhost);
        }
        // an engine of its own: SimpleAxisServer keeps one engine for all its instances
        final AxisServer engine = new AxisServer(config);
        SimpleAxisServer server = new SimpleAxisServer() {
            public synchronized AxisServer getAxisServer() {
                return engine;
            }
        };
        server.setServerSocket(socket);
        server.start(true);
        return server;
    }

    /** Arguments: PORT test|prod [VERSION] [tls] */
    public static void main(String[] args) throws Exception {
        DOMConfigurator.configure("log4j.config");
        String version = "1.3";
        boolean tls = false;
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("tls"))
                tls = true;
            else
                version = args[i];
        }
        SimpleAxisServer server = start(Integer.parseInt(args[0]), args[1].equals("prod"), version, tls);
        System.out.println("SZR stand-in (" + args[1] + ", version " + version + ") at " + (tls ? "https" : "http")
                + "://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/SZR");
        Thread.currentThread().join();
    }
}
