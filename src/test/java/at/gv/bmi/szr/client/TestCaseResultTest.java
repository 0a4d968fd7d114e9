/*
 * Checks the verdict TestCaseResult gives from a test case's expected fault code and from what the
 * call returned: a matching, different or unexpected SOAP fault, no fault at all, or some other
 * exception.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class TestCaseResultTest {

    /**
     * A null fault code means the case expects a normal answer.
     */
    private static TestCase expecting(String faultCode) {
        TestCase t = new TestCase("t");
        t.faultCode = faultCode;
        return t;
    }

    private static AxisFault fault(String code) {
        // The namespace urn:any shows up in the result text as "{urn:any}F231", the QName's string
        // form.
        return new AxisFault(new QName("urn:any", code), "text", null, null);
    }

    @Test
    public void faults() {
        assertEquals("PASSED", new TestCaseResult(expecting("F230"), fault("F230")).getResultText());
        TestCaseResult different = new TestCaseResult(expecting("F230"), fault("F231"));
        assertTrue(different.failed());
        assertTrue(different.getResultText().startsWith("FAILED (Different SOAP fault received: {urn:any}F231"));
        TestCaseResult unexpected = new TestCaseResult(expecting(null), fault("F231"));
        assertTrue(unexpected.getResultText().startsWith("FAILED (Not expected SOAP fault received"));
        // An unexpected F599 still counts as PASSED: failed() stays false, although the text notes
        // the fault.
        TestCaseResult f599 = new TestCaseResult(expecting(null), fault("F599"));
        assertFalse(f599.failed());
        assertTrue(f599.getResultText().startsWith("PASSED (Not expected SOAP fault received"));
        // F502 marks a backend failure even though a different fault (F230) was expected.
        assertTrue(new TestCaseResult(expecting("F230"), fault("F502")).backendFailed());
    }

    @Test
    public void noFaultOrOtherException() {
        assertEquals("PASSED", new TestCaseResult(expecting(null)).getResultText());
        TestCaseResult missing = new TestCaseResult(expecting("F230"));
        assertEquals("FAILED (Expected SOAP fault not received)", missing.getResultText());
        // The validate text must end with the expected code line followed by the result line,
        // joined by "\n".
        assertTrue(missing.getValidateText().endsWith("SOAP fault expected: F230\nTestresult: FAILED (Expected SOAP fault not received)"));
        TestCaseResult other = new TestCaseResult(expecting("F230"), new IllegalStateException("boom"));
        assertEquals("FAILED (Not expected Exception received: boom)", other.getResultText());
    }
}
