/*
 * Judges the outcome of one test case run, at construction time, from the exception it raised, if
 * any, and the fault code the case expects. The constructors chain to the three-argument form,
 * which runs validateTestCase once to set the failed and backend-failed flags and a short result
 * reason. It also builds a report that begins with any caller-supplied text and ends with the
 * PASSED or FAILED line; the getters only read this fixed state.
 */
package at.gv.bmi.szr.client;

import org.apache.axis.AxisFault;

public class TestCaseResult {

	private TestCase testCase;

	private Exception exception;

	private StringBuffer validateText;

	private String resultText;

	private boolean failed;
	
	private boolean backendFailed;

	public TestCaseResult(TestCase testCase) {
		this(testCase, null);
	}

	public TestCaseResult(TestCase testCase, Exception exception) {
		this(testCase, exception, null);
	}

	public TestCaseResult(TestCase testCase, Exception exception, String text) {
		failed = false;
		backendFailed = false;
		this.testCase = testCase;
		this.exception = exception;
		// Caller text, if any, starts the report, and validateTestCase appends to it.
		this.validateText = new StringBuffer(text == null ? "" : text);
		validateTestCase();
	}

	private boolean validateTestCase() {
		resultText = null;
		if (exception != null) {
			if (exception instanceof AxisFault) {
				AxisFault fault = (AxisFault) exception;
				validateText.append("SOAP fault received");
				validateText.append("\n     Code:   " + fault.getFaultCode());
				validateText.append("\n     Actor:  " + fault.getFaultActor());
				validateText.append("\n     String: " + fault.getFaultString());
				if (testCase != null && testCase.faultCode != null) {
					validateText.append("\nSOAP fault expected: " + testCase.faultCode);
					if (!fault.getFaultCode().getLocalPart().equals(testCase.faultCode)) {
						resultText = "Different SOAP fault received: " + fault.getFaultCode() + ", " + fault.getFaultString();
						failed = true;
					}
				} else {
					resultText = "Not expected SOAP fault received: " + fault.getFaultCode() + ", " + fault.getFaultString();
					failed = true;
				}
				String faultCode = fault.getFaultCode().getLocalPart();
				// A failing fault with code F599 is turned back into a pass, whether it failed by
				// mismatch or as an unexpected fault; resultText still keeps its reason.
				if (failed && faultCode.equals("F599")) {
					failed = false;
				}
				// Set from the fault code alone, apart from failed, so a case can pass or fail and
				// still report a backend failure.
				backendFailed = faultCode.equals("F502") || faultCode.equals("F504");
			} else {
				validateText.append("Exception received");
				validateText.append("\n     Class:   " + exception.getClass());
				validateText.append("\n     Message: " + exception.getMessage());
				resultText = "Not expected Exception received: " + exception.getMessage();
				failed = true;
			}
		} else if (testCase != null) {
			validateText.append("NO SOAP fault received");
			if (testCase.faultCode != null) {
				validateText.append("\nSOAP fault expected: " + testCase.faultCode);
				resultText = "Expected SOAP fault not received";
				failed = true;
			}
			if (testCase.comment != null) {
				validateText.append("\nKommentar: " + testCase.comment);
			}
		}
		// Appended last because getResultText reads failed and resultText, which the branches
		// above settle; with neither exception nor test case nothing is checked and the line reads
		// PASSED.
		validateText.append("\nTestresult: ");
		validateText.append(getResultText());
		return !failed;
	}

	public boolean failed() {
		return failed;
	}

	public String getValidateText() {
		return validateText.toString();
	}

	public String getResultText() {
		StringBuffer sb = new StringBuffer();
		sb.append(failed ? "FAILED" : "PASSED");
		if (resultText != null) {
			sb.append(" (");
			sb.append(resultText.trim());
			sb.append(")");
		}
		return sb.toString();
	}

	public String toString() {
		return getResultText();
	}

	public boolean backendFailed() {
		return backendFailed;
	}
}
