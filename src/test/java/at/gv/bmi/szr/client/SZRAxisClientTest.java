/*
 * Runs the command-line client in-process through ClientRun and checks the log it returns: with no
 * arguments the log must hold the readme text, the alias szr.prod.test given to -u must resolve to
 * a localhost URL, and argument parsing must store each option under the longest key that fits.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class SZRAxisClientTest {

    @Test
    public void noArgumentsLogsReadmeLineByLine() throws Exception {
        // readme.txt is read relative to the working directory, so the test has to run from the
        // project root, and the log must contain the whole file verbatim.
        String readme = new String(Files.readAllBytes(Paths.get("readme.txt")), "UTF-8");
        String log = ClientRun.run();
        assertTrue(log, log.contains(readme));
    }

    @Test
    public void aliasFromUrlProperties() {
        String log = ClientRun.run("-wbpk", "-uszr.prod.test", "-versionfalse");
        assertTrue(log, log.contains("URL solved to: http://localhost:8081/axis/services/SZR"));
    }

    @Test
    public void parseParamsTakesLongestKey() throws Exception {
        // Each option must go to the longest key that fits: "-prodtrue" gives prod=true rather
        // than p="rodtrue", and "-pvpver1.7" gives pvpver rather than pvp. The repeated -tb keeps
        // both values in order. Only five keys may result, so neither -verify nor the bare
        // link.xml may add a key.
        SZRAxisClient client = new SZRAxisClient(new String[] { "-verify", "-prodtrue", "-pvpver1.7", "-pvpx.xml",
                "-p/tmp/", "link.xml", "-tbA", "-tbB" });
        // params is private, so reflection is the only way to read it.
        Field f = SZRAxisClient.class.getDeclaredField("params");
        f.setAccessible(true);
        PropertiesVector params = (PropertiesVector) f.get(client);
        assertEquals("true", params.getProperty("prod"));
        assertEquals("1.7", params.getProperty("pvpver"));
        assertEquals("x.xml", params.getProperty("pvp"));
        assertArrayEquals(new String[] { "/tmp/" }, params.getAllProperties("p"));
        assertArrayEquals(new String[] { "A", "B" }, params.getAllProperties("tb"));
        assertEquals(5, params.keySet().size());
    }
}
