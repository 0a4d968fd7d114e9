/*
 * Runs the client's -sign job against the local test servers from ClientRun and saves the identity
 * links to a new temporary directory. The tests then check the logged validation lines. With
 * -verify or verifyPersbin they also check that a saved link stays valid while a copy with an
 * edited name does not.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** -sign against the stand-ins, -verify on what was saved. */
public class IdentityLinkTest {

    private static File dir() throws Exception {
        // A new directory for each test keeps the saved links apart; deleteOnExit removes it only
        // if it is empty when the JVM exits.
        File dir = Files.createTempDirectory("links").toFile();
        dir.deleteOnExit();
        return dir;
    }

    @Test
    public void signOnTestSystem() throws Exception {
        File dir = dir();
        // -p sets the save directory; as with every option here, the value follows the option
        // letters without a space.
        String log = ClientRun.run("-sign", ClientRun.testSystem(), "-p" + dir);
        assertTrue(log, log.contains("Signature passed core validation."));
        assertTrue(log, log.contains("Zertificate is selfsigned!\nValidation result: VALID\n"));
        assertTrue(log, log.contains("Testresult: PASSED"));
        assertTrue(new File(dir, "XXXMuster.xml").isFile());
    }

    @Test
    public void signAddressWithoutStreetName() throws Exception {
        String log = ClientRun.run("-sign", ClientRun.testSystem(), "-dstandard-test.xml");
        assertTrue(log, log.contains("Ort: Schweiggers\nPLZ: 3931\nHausnummer: 12\n"));
        // split drops trailing empty strings, so a length of 3 means the marker appeared twice,
        // provided more text follows the last occurrence.
        assertTrue(log, log.split("Testresult: PASSED").length == 3);
    }

    @Test
    public void verifySavedProductiveLinkAndEditedCopy() throws Exception {
        File dir = dir();
        // -prodtrue runs against the productive server, so a passed certificate-chain check is
        // expected instead of the self-signed message.
        String log = ClientRun.run("-sign", ClientRun.productiveSystem(), "-prodtrue", "-p" + dir);
        assertTrue(log, log.contains("Certificate-Chain passed validation.\nValidation result: VALID\n"));

        File saved = new File(dir, "XXXMuster.xml");
        log = ClientRun.run("-verify", saved.getPath());
        assertTrue(log, log.contains("Validation result: VALID\n"));

        File edited = new File(dir, "edited.xml");
        String xml = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        // Changing a given name inside the signed XML must break the signature, so -verify reports
        // INVALID for the copy.
        Files.write(edited.toPath(), xml.replace("XXXMax", "XXXMay").getBytes("UTF-8"));
        log = ClientRun.run("-verify", edited.getPath());
        assertTrue(log, log.contains("Validation result: INVALID\n"));
    }

    @Test
    public void editedLinkSignedByTestSystemFails() throws Exception {
        File dir = dir();
        ClientRun.run("-sign", ClientRun.testSystem(), "-p" + dir);
        File saved = new File(dir, "XXXMuster.xml");
        String xml = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        // Overwrites the saved file in place, so the parse below reads the edited version.
        Files.write(saved.toPath(), xml.replace("XXXMax", "XXXMay").getBytes("UTF-8"));
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // test settings: self-signed allowed, the signature must still hold
        assertTrue(!new SZRAxisClient().verifyPersbin(f.newDocumentBuilder().parse(saved), false, false, null));
    }
}
