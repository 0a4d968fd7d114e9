/*
 * Checks TestCasePool from both of its sources. The first test loads a temporary XML file and
 * reads the cases back per operation and index, together with their properties, expected fault,
 * person, address and keys. The second test loads the built-in defaults and compares the first
 * GETIDENTITYLINK case against the sample RSA key.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import at.gv.bmi.szr.key.KeyValueType;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class TestCasePoolTest {

    @Test
    public void load() throws Exception {
        File f = File.createTempFile("cases", ".xml");
        // deleteOnExit only removes the file when the JVM ends, so each run leaves no case files
        // behind.
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<cases><case name='a'><operation name='GETBPK'/><operation name='TRANSFORMBPK'/>"
                + "<address plz='1010' ort='Wien' strasse='Gasse' haus-nr='1'/>"
                + "<person zuname='Z' vorname='V' geburtsdatum='1980-01-01' id-type='urn:x' id-value='v'/>"
                + "<rsa mod='AQAB' exp='AQAB'/><dsa p='1' q='2' g='3' y='4'/><ecdsa curve='urn:c' x='5' y='6'/>"
                + "<bpk bereich='B' target1='T1' target2='T2'/><sz sz-test='S'/><fault code='F230'/></case>"
                + "<case name='b'><operation name='GETBPK'/><person zuname='Y'/></case>"
                + "<operation name='OUTSIDE'/></cases>");
        // The writer must be closed before load, or buffered text may not yet be in the file.
        w.close();
        TestCasePool pool = new TestCasePool();
        pool.load(f.getPath());

        // Both cases name GETBPK, so the count is 2. An operation element outside any case must
        // count for nothing, which gives 0 for OUTSIDE.
        assertEquals(2, pool.getTestCaseCount("GETBPK"));
        assertEquals(0, pool.getTestCaseCount("OUTSIDE"));
        TestCase a = pool.getTestCase("GETBPK", 0);
        // A case with two operations is listed under each, and both lists hold the same object.
        assertSame(a, pool.getTestCase("TRANSFORMBPK", 0));
        // The attributes target1 and target2 are read back together as the multi-valued property
        // "target", in their numeric order.
        assertArrayEquals(new String[] { "T1", "T2" }, a.getAllProperties("target"));
        assertEquals("S", a.getProperty("sz-test"));
        assertEquals("F230", a.faultCode);
        assertEquals("Z", a.personInfo.getPerson().getName().getFamilyName());
        assertEquals("v", a.personInfo.getPerson().getIdentification().getValue());
        assertEquals("Wien", a.personInfo.getRegularDomicile().getMunicipality());
        KeyValueType[] keys = a.getKeyArray();
        // One key is built per rsa, dsa and ecdsa element, in document order, so index 0 is RSA, 1
        // is DSA and 2 is ECDSA.
        assertEquals(3, keys.length);
        assertEquals("AQAB", keys[0].getRSAKeyValue().getModulus());
        assertEquals("4", keys[1].getDSAKeyValue().getY());
        assertEquals("urn:c", keys[2].getECDSAKeyValue().getDomainParameters().getNamedCurve().getURN());
        assertEquals("6", keys[2].getECDSAKeyValue().getPublicKey().getY().getValue());
        // Index 1 of GETBPK is case b, which has no fault element, so its faultCode stays null.
        assertNull(pool.getTestCase("GETBPK", 1).faultCode);
    }

    @Test
    public void defaultsRSAKeyMatchesSample() {
        TestCasePool pool = new TestCasePool();
        pool.loadDefaults();
        TestCase t = pool.getTestCase("GETIDENTITYLINK", 0);
        // The default case's modulus text, passed through toBigInteger, must equal the modulus of
        // sampleRSA.
        assertEquals(TestCasePool.sampleRSA().getModulus(), TestCasePool.toBigInteger(t.getFirstRSAKey().getModulus()));
        assertEquals(4, t.getAllProperties("basiszahl").length);
        assertNotNull(t.personInfo.getTravelDocument());
    }
}
