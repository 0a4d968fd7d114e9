/*
 * Starts each remote job of SZRAxisClient through ClientRun with the URL option of the shared test
 * server, then checks the log for the returned values and the Testresult lines. Options are joined
 * to their values, such as -u followed by the URL or -d followed by a data file. start launches
 * the server once, and every test reuses its cached URL.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/** The remote jobs, each started as main starts it, against the test stand-in. */
public class RemoteJobsTest {

    /**
     * The -u option of the test server, set once before any test runs.
     */
    private static String u;

    @BeforeClass
    public static void start() throws Exception {
        u = ClientRun.testSystem();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty strings, so parts minus one equals the number of
        // occurrences even at the end of the text; Pattern.quote makes characters such as '(' or
        // '+' literal. For example, splitting PASSED x PASSED on PASSED gives three parts, so the
        // count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void bpk() {
        String log = ClientRun.run("-bpk", u);
        assertTrue(log, log.contains("is: QMnF5BMqFqf9pZ/6UKnoPA48M8g=\nNO SOAP fault received\nTestresult: PASSED"));
        // -bereich replaces the default area, so the logged bPK differs from the one above.
        log = ClientRun.run("-bpk", u, "-bereichurn:publicid:gv.at:cdid+T1");
        assertTrue(log, log.contains("BPK (urn:publicid:gv.at:cdid+T1) is: Ono0SyTEEQ4UQg0v9LD2K+ZJLqk="));
    }

    @Test
    public void stammzahlOfEachCase() {
        String log = ClientRun.run("-stammzahl", u, "-dstandard-test.xml");
        assertTrue(log, log.contains("Stammzahl ist: LowHNpoxSU0oCecVZmddFQ=="));
        assertTrue(log, log.contains("Stammzahl ist: zHB0bAkvJbqY90h7Jd5+WA=="));
        // Two PASSED results, one for each person case whose Stammzahl is checked above.
        assertEquals(log, 2, count(log, "Testresult: PASSED"));
    }

    @Test
    public void transformDecryptsForeignBPKs() {
        String log = ClientRun.run("-transform", u);
        assertTrue(log, log.contains("decrypted: Ono0SyTEEQ4UQg0v9LD2K+ZJLqk="));
        assertTrue(log, log.contains("decrypted: DFfBvCqy9VMxFGbg/LWSURzF+/U="));
        assertTrue(log, log.contains("Testresult: PASSED"));
    }

    @Test
    public void transformTargetsFromOption() {
        String log = ClientRun.run("-transform", u, "-tburn:publicid:gv.at:cdid+T2");
        // A -tb target replaces the default targets, so only one area is transformed and only one
        // foreign bPK is decrypted.
        assertTrue(log, log.contains("folgende Bereiche transformiert: BMI(urn:publicid:gv.at:cdid+T2)\n"));
        assertEquals(log, 1, count(log, "decrypted: "));
    }

    @Test
    public void wbpkFindsBasiszahl() {
        String log = ClientRun.run("-wbpk", u);
        assertTrue(log, log.contains("Basiszahl is: 000531128185"));
    }

    @Test
    public void basiszahl() {
        String log = ClientRun.run("-basiszahl", u);
        assertTrue(log, log.contains("BPK is: QMnF5BMqFqf9pZ/6UKnoPA48M8g="));
        assertTrue(log, log.contains("decrypted: DFfBvCqy9VMxFGbg/LWSURzF+/U="));
        assertTrue(log, log.contains("Testresult: PASSED"));
    }

    @Test
    public void zmrIntegration() {
        String log = ClientRun.run("-zmrai", u, "-dstandard-test.xml");
        assertTrue(log, log.contains("bPK [0]: QMnF5BMqFqf9pZ/6UKnoPA48M8g="));
        assertTrue(log, log.contains("bPK [1]: 49ru99jnjAKbTuSE/EZwxG8dki0="));
        assertTrue(log, log.contains("Testresult: PASSED"));
        // the defaults' foreign bPKs were made for keys the stand-in doesn't hold
        log = ClientRun.run("-zmrai", u);
        assertTrue(log, log.contains("Testresult: FAILED (Not expected SOAP fault received: {urn:SZRServices}F233"));
    }

    @Test
    public void fullTestPassesEveryCase() {
        String log = ClientRun.run("-test", u);
        // The full run must pass 11 cases and must not log FAILED anywhere.
        assertEquals(log, 11, count(log, "Testresult: PASSED"));
        assertFalse(log, log.contains("FAILED"));
    }

    @Test
    public void expectedFault() {
        // With this data file the bPK case expects fault F230, and receiving exactly that fault
        // counts as PASSED.
        String log = ClientRun.run("-bpk", u, "-dstandard-test.xml");
        assertTrue(log, log.contains("Code:   {urn:SZRServices}F230"));
        assertTrue(log, log.contains("SOAP fault expected: F230\nTestresult: PASSED"));
    }

    @Test
    public void olderServerIsRefused() throws Exception {
        // A separate server that reports version 1.2 is older than the client's 1.3, so the client
        // stops before any case runs unless -versionfalse turns the check off.
        String old = ClientRun.standIn(false, "1.2");
        String log = ClientRun.run("-bpk", old);
        assertTrue(log, log.contains("Version des Server ist älter als Client (Server=1.2, Client=1.3)"));
        assertFalse(log, log.contains("Testresult"));
        log = ClientRun.run("-bpk", old, "-versionfalse");
        assertTrue(log, log.contains("Testresult: PASSED"));
    }

    @Test
    public void pvpHeaders() throws Exception {
        // A temporary properties file holding the header values; deleteOnExit removes it when the
        // JVM exits.
        File pvp17 = File.createTempFile("pvp", ".properties");
        pvp17.deleteOnExit();
        FileWriter w = new FileWriter(pvp17);
        w.write("X-AUTHENTICATE-cn=Max Muster\nX-AUTHENTICATE-UserID=max.muster@behoerde.example\n");
        w.close();
        // With PVP version 1.7 and this file, each X-AUTHENTICATE key in the file is sent as its
        // own SOAP header; without these options the call carries a single pvpToken header.
        String log = ClientRun.run("-bpk", u, "-pvpver1.7", "-pvp" + pvp17.getPath());
        assertTrue(log, log.contains("getBPK, SOAP headers: X-AUTHENTICATE-UserID X-AUTHENTICATE-cn\n"));
        log = ClientRun.run("-bpk", u);
        assertTrue(log, log.contains("getBPK, SOAP headers: pvpToken\n"));
    }
}
