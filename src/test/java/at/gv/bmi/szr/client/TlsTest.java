package at.gv.bmi.szr.client;

import static org.junit.Assert.assertTrue;

import at.gv.bmi.szr.standin.SZRStandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * -ks, -kp and -ts against the stand-in over https; each run is a JVM of its own, since the
 * JDK keeps the TLS settings of its first connection.
 */
public class TlsTest {

    private static String u;

    @BeforeClass
    public static void start() throws Exception {
        u = "-uhttps://localhost:" + SZRStandInServer.start(0, false, "1.3", true).getServerSocket().getLocalPort()
                + "/axis/services/SZR";
    }

    private static String client(String... options) throws Exception {
        List cmd = new ArrayList(Arrays.asList(new String[] { System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "-cp", System.getProperty("java.class.path"), SZRAxisClient.class.getName(), "-bpk", u }));
        cmd.addAll(Arrays.asList(options));
        // Merging stderr into stdout puts the messages from both streams into one log that the
        // tests can search.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The output is read until end of stream before waitFor, so a child blocked on a full pipe
        // cannot hang the test.
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        p.waitFor();
        return out.toString("UTF-8");
    }

    @Test
    public void clientCertificate() throws Exception {
        // The keystore paths are relative, so the tests must run from the project root.
        String log = client("-ksstubs/keys/client.jks", "-kpchangeit", "-tsstubs/keys/client-trust.jks");
        assertTrue(log, log.contains("Testresult: PASSED"));
    }

    @Test
    public void withoutClientCertificateRefused() throws Exception {
        String log = client("-tsstubs/keys/client-trust.jks");
        assertTrue(log, log.contains("AxisClient konnte nicht initialisiert werden"));
        // The absence of any "Testresult" line shows that the run stopped before a test case was
        // executed.
        assertTrue(log, !log.contains("Testresult"));
    }
}
