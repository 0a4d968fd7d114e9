/*
 * Command-line test client for an SZR SOAP service built on Axis. It reads options from the
 * arguments, resolves the endpoint, attaches a PVP header, checks the server version and then runs
 * named groups of test cases from a TestCasePool against the stub. Each test case is dispatched by
 * operation name to a process method that makes one remote call, logs the answer and compares it
 * with expected values in the test case; a mismatch becomes a RemoteException that
 * iterateTestCases logs before going on. initConnection must run first, since it creates the stub;
 * only verifying saved files works without it.
 */
package at.gv.bmi.szr.client;

import at.gv.bmi.szr.BasiszahlZuBPKReturnType;
import at.gv.bmi.szr.FremdBPKRequestType;
import at.gv.bmi.szr.FremdBPKType;
import at.gv.bmi.szr.IdentityLinkType;
import at.gv.bmi.szr.SZR;
import at.gv.bmi.szr.SZRServiceLocator;
import at.gv.bmi.szr.SZRSoapBindingStub;
import at.gv.bmi.szr.ZMRAnwendungsIntegrationReturnType;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.person.DeliveryAddressType;
import at.gv.bmi.szr.person.IdentificationType;
import at.gv.bmi.szr.person.PostalAddressType;

import iaik.security.provider.IAIK;
import iaik.security.rsa.RSAPrivateKey;
import iaik.x509.SimpleChainVerifier;
import iaik.x509.X509Certificate;
import iaik.xml.crypto.XSecProvider;
import iaik.xml.crypto.dom.DOMMarshalContext;
import iaik.xml.crypto.dsig.ManifestImpl;
import iaik.xml.crypto.dsig.XMLSignatureFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.xml.crypto.dsig.Manifest;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SZRAxisClient {

	private static Logger	logger	= Logger.getLogger(SZRAxisClient.class);

	/**
	 * Entry point. The first argument selects the mode and every later "-key value" argument is
	 * parsed into params. Security providers and TLS system properties are set up before any
	 * connection is opened.
	 */
	public static void main(String[] args) {
		DOMConfigurator.configure("log4j.config");
		// With no arguments the readme text is logged instead, line by line, and the short usage
		// line is logged only if the file cannot be read.
		if (args.length == 0) {
			try {
				BufferedReader r = new BufferedReader(new FileReader("readme.txt"));
				StringBuffer sb = new StringBuffer();
				while (r.ready())
					sb.append(r.readLine()).append('\n');
				r.close();
				logger.info(sb);
			} catch (IOException ioe) {
				logger.info("Parameter: -bpk | -transform | -sign | -verify | -wbpk | -basiszahl | -zmrai | -stammzahl | -test");
			}
			return;
		}
		logger.info("============================================================");

		// Register a provider for TLS
		try {
			// The JSSE provider is loaded reflectively, so a runtime without that class ends the
			// program here instead of failing at class loading.
			Provider sunJsseProvider = (Provider) Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance();
			java.security.Security.addProvider(sunJsseProvider);
			System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
		} catch (Exception e) {
			logger.error("An exception occured during initialization of the security environment", e);
			return;
		}
		
		// The IAIK provider backs the "RSA/ECB/OAEP" cipher requested by name, and XSecProvider
		// backs the "DOM" XMLSignatureFactory used in verifyPersbin.
		java.security.Security.addProvider(new IAIK());
		java.security.Security.addProvider(new XSecProvider());
		
		SZRAxisClient client = new SZRAxisClient(args);
		// The "u" option overrides the stored URL. It may still be a short alias, which
		// initConnection resolves later.
		client.urlToUse = client.params.getProperty("u", client.urlToUse);
		String keyStore = client.params.getProperty("ks");
		String keyStorePw = client.params.getProperty("kp", "changeit");
		String trustStore = client.params.getProperty("ts");
		// Productive mode is guessed from the unresolved alias prefix, so a full URL yields false
		// unless the "prod" option says otherwise. For example "szr.prod.x" gives true, and
		// "-prod" is then only a default.
		boolean produktiv = client.urlToUse != null && (client.urlToUse.startsWith("szr.prod.") || client.urlToUse.startsWith("sz2.prod."));
		produktiv = new Boolean(client.params.getProperty("prod", String.valueOf(produktiv))).booleanValue();
		
		// These JSSE properties are set before the first connection so the HTTPS handshake picks
		// them up. The key store password falls back to a default when "kp" is absent.
		if (keyStore != null) {
			System.setProperty("javax.net.ssl.keyStore", keyStore);
			System.setProperty("javax.net.ssl.keyStorePassword", keyStorePw);
		}
		if (trustStore != null) {
				System.setProperty("javax.net.ssl.trustStore", trustStore);
		}
		
		// Verifying a saved file needs no server, so only the "-verify" mode skips creating the
		// stub and checking the version.
		if (!args[0].equals("-verify")) {
			// Interpret Parameters
			try {
				
				logger.info(new StringBuffer("URL: ").append(client.urlToUse).toString());
				
				float pvpVersion = Float.parseFloat(client.params.getProperty("pvpver", "1.8"));
				File pvpFile = new File(client.params.getProperty("pvp", "pvp.1_8.xml"));

				boolean checkversion = new Boolean(client.params.getProperty("version", "true")).booleanValue();
				
				// Any failure here, such as an unknown alias, a bad URL or a version conflict, is
				// logged and ends the program.
				client.initConnection(client.urlToUse, pvpVersion, pvpFile, checkversion);
			} catch (Exception e) {
				logger.error("\n\nAxisClient konnte nicht initialisiert werden:", e);
				return;
			}
		}

		try {
			TestCasePool pool = new TestCasePool();
			// "-test" always uses the standard test file, other modes use the "d" option, and with
			// neither the pool falls back to its built-in defaults.
			String testfallNames = args[0].equals("-test") ? "standard-test.xml" : client.params.getProperty("d");
			if (testfallNames == null) {
				pool.loadDefaults();
				logger.info("Testfälle: default");
			} else {
				pool.load(testfallNames);
				logger.info(new StringBuffer("Testfälle aus folgender Datei gelesen: ").append(testfallNames).toString());
			}

			// The full test runs the operations in this fixed order, each over all of its test
			// cases.
			if (args[0].equals("-test")) {
				client.iterateTestCases(pool, "BPKZUBASISZAHL", produktiv);
				client.iterateTestCases(pool, "BASISZAHLZUBPK", produktiv);
				client.iterateTestCases(pool, "GETBPK", produktiv);
				client.iterateTestCases(pool, "GETIDENTITYLINK", produktiv);
				client.iterateTestCases(pool, "TRANSFORMBPK", produktiv);
			} else if (args[0].equals("-bpk")) {
				client.iterateTestCases(pool, "GETBPK", produktiv);
			} else if (args[0].equals("-stammzahl")) {
				client.iterateTestCases(pool, "GETSTAMMZAHL", produktiv);
			} else if (args[0].equals("-transform")) {
				client.iterateTestCases(pool, "TRANSFORMBPK", produktiv);
			} else if (args[0].equals("-sign")) {
				client.iterateTestCases(pool, "GETIDENTITYLINK", produktiv);
			} else if (args[0].equals("-basiszahl")) {
				client.iterateTestCases(pool, "BASISZAHLZUBPK", produktiv);
			} else if (args[0].equals("-verify")) {
				// Every later argument that does not start with "-" is taken as a file name to
				// verify, so options and files can be mixed.
				if (args.length >= 2) {
					for (int i=1; i < args.length; i++)
						if (! args[i].startsWith("-"))
							client.processVerify(args[i]);
				} else {
					logger.error("Please specify the name of the file to be verified");
				}
			} else if (args[0].equals("-wbpk")) {
				// Only the first BPKZUBASISZAHL test case is run, and an Axis fault is reported
				// through TestCaseResult instead of ending the run.
				TestCase t = pool.getTestCase("BPKZUBASISZAHL", 0);
				try {
					client.processBPKzuBasiszahl(t, produktiv);
				} catch (AxisFault af) {
					logger.error(new TestCaseResult(t, af).getResultText());
				}
			} else if (args[0].equals("-basiszahl")) {
				client.iterateTestCases(pool, "BASISZAHLZUBPK", produktiv);
			} else if (args[0].equals("-zmrai")) {
				client.iterateTestCases(pool, "ZMRINTEGRATION", produktiv);
			} else {
				logger.info("Please specify argument (-bpk | -transform | -sign | -verify <fn> | -wbpk | -zmrai | -test)");
			}
		} catch (Exception s) {
			logger.error("UNEXCEPTED CLIENT EXCEPTION", s);
		}

		logger.info("============================================================");
	}

	/**
	 * Option names recognised by parseParams. A longer key wins over a shorter one that is also
	 * its prefix, so "pvpver" is not read as "pvp" or "p".
	 */
	private final String[] paramKeys = { "bereich", "p", "z", "tb", "d", "u", "ks", "kp", "ts", "pvp", "pvpver", "version", "prod" };
	/**
	 * Command-line options by key. A key can hold several values, which getAllProperties returns.
	 */
	private PropertiesVector params;

	/**
	 * Remote stub. It stays null until initConnection runs, so every process method except
	 * verification needs that call first.
	 */
	private SZR stub;

	/**
	 * Set together with stub. Its being non-null lets initConnection skip rebuilding for the same
	 * URL.
	 */
	private SZRServiceLocator locator;

	/**
	 * Optional directory for the chain certificates and the key store. Chain certificate names are
	 * appended directly, so it must end with a separator, while the key store path gets its own
	 * "/".
	 */
	private String validationCertPath = null;

	/**
	 * Client version sent in the version check. Any other server version is either rejected or
	 * only warned about, depending on isServerOld.
	 */
	private static final String VERSION = "1.3";

	/**
	 * Namespace of the person record whose first Value element holds the Stammzahl checked in
	 * verifyPersbin.
	 */
	private static final String PERSONRECORD_NAMESPACE = "http://reference.e-government.gv.at/namespace/persondata/20020228#";

	/**
	 * Creates an empty option table. Without parsed arguments, callers must supply the URL and
	 * options themselves.
	 */
	public SZRAxisClient() {
		super();
		params = new PropertiesVector();
	}

	/**
	 * Parses the command-line options straight away. args[0], the mode, matches no key and is
	 * therefore skipped.
	 */
	public SZRAxisClient(String[] args) {
		this();
		parseParams(args);
	}

	/**
	 * Same as the four-argument form with the version check turned on.
	 */
	public void initConnection(String url, float pvpVersion, File pvpPropertiesFile) throws MalformedURLException, ServiceException {
		this.initConnection(url, pvpVersion, pvpPropertiesFile, true);
	}

	/**
	 * Resolves the URL, creates the stub, attaches the PVP header when a file is given and
	 * optionally compares versions. A mismatch where the server is older raises ServiceException,
	 * while a newer server only causes a warning.
	 */
	public void initConnection(String url, float pvpVersion, File pvpPropertiesFile, boolean checkversion) throws MalformedURLException, ServiceException {
		url = solveURL(url);
		// A second call with the same resolved URL keeps the existing stub. The comparison ignores
		// case, and the first call always proceeds because locator is still null.
		if (urlToUse != null && urlToUse.equalsIgnoreCase(url) && locator != null)
			return;
		
		locator = new SZRServiceLocator();
		// The endpoint URL is given explicitly, so any address configured inside the locator is
		// not used.
		stub = locator.getSZR(new URL(url));
		
		logger.info(new StringBuffer("PVP-Version: ").append(pvpVersion).toString());
		
		if (pvpPropertiesFile != null)
			((SZRSoapBindingStub) stub).setPVPHeader(new PVPHeader(pvpVersion, pvpPropertiesFile));
		
		// urlToUse is set only after the stub exists, so a failed setup leaves the earlier value
		// for the next call's comparison.
		this.urlToUse = url;
		
		if (checkversion) {
			try
			{
				logger.info("Prüfe Version... ");
				String version = stub.getVersion(null);
				logger.info("Client=" + VERSION + ", Server=" + version);
				if (! version.equals(VERSION))
					if (isServerOld(version, VERSION))
						throw new ServiceException("Version des Server ist älter als Client (Server=" + version + ", Client=" + VERSION + ")");
					else
						logger.warn("Warnung: Client älter als Server, Anfragen für neuen Client.");
			} catch ( java.rmi.RemoteException e )
			{
				// Transport errors during the version query are turned into ServiceException, so
				// callers handle one type of setup failure.
				throw new ServiceException("Fehler bei Versionsabfrage: " + e.getMessage());
			}
		}
	}

	/**
	 * Compares dotted numeric versions part by part and returns true when the server is older.
	 * Server "1.2" against client "1.3" gives true, since 2 < 3. "1.3.1" against "1.3" gives
	 * false, since the client runs out of parts first. "1" against "1.3" gives true. Non-numeric
	 * parts throw NumberFormatException.
	 */
	private boolean isServerOld(String server, String client)
	{
		StringTokenizer s = new StringTokenizer( server, "." );
		StringTokenizer c = new StringTokenizer( client, "." );
		while ( s.hasMoreTokens() )
		{
			if ( !c.hasMoreTokens() )
				return false;
			int s_v = Integer.parseInt( s.nextToken() );
			int c_v = Integer.parseInt( c.nextToken() );
			if ( s_v < c_v )
				return true;
			else if ( c_v < s_v )
				return false;
		}
		// Reached when all server parts equal the client's leading parts, so a shorter or equal
		// server version counts as older.
		return true;
	}

	/**
	 * Löst url auf und gibt Ergebnis zurück
	 */
	private String solveURL(String url) throws MalformedURLException {
		// Only names starting with "szr" or "sz2" are treated as aliases and looked up as keys in
		// the url resource bundle. Anything else is returned unchanged as a literal URL.
		if (url.startsWith("szr") || url.startsWith("sz2")) {
			ResourceBundle rb = ResourceBundle.getBundle("at/gv/bmi/szr/client/url");
			// An alias missing from the bundle makes getString throw MissingResourceException, so
			// the next check only catches keys mapped to blank values.
			url = rb.getString(url); 
			if (url == null || url.trim().length() == 0)
				throw new MalformedURLException(new StringBuffer("Url '").append(url).append("' konnte nicht gefunden werden").toString());
			logger.info(new StringBuffer("URL solved to: ").append(url).toString());
		}
		return url;
	}

	/**
	 * Builds one foreign-bPK request per target area, each with VKZ "BMI". Areas from the "tb"
	 * option replace the test case's "target" values completely, so two "tb" values give two
	 * requests whatever the test case holds.
	 */
	private FremdBPKRequestType[] generateFremdBPKRequests(TestCase t) {
		String[] tBereich = params.containsKey("tb") ? params.getAllProperties("tb") : t.getAllProperties("target");
		at.gv.bmi.szr.key.RSAKeyValueType rsa_type = t.getFirstRSAKey();

		if (rsa_type == null) { // Use default RSA-Key
			RSAPrivateKey key = TestCasePool.sampleRSA();
			rsa_type = new at.gv.bmi.szr.key.RSAKeyValueType();
			rsa_type.setModulus(TestCasePool.toBase64(key.getModulus().toByteArray()));
			rsa_type.setExponent(TestCasePool.toBase64(key.getPublicExponent().toByteArray()));
		}

		FremdBPKRequestType[] targets = new FremdBPKRequestType[tBereich.length];
		for (int i = 0; i < tBereich.length; i++) {
			targets[i] = new FremdBPKRequestType();
			targets[i].setVKZ("BMI");
			targets[i].setBereichsKennung(tBereich[i]);
		}

		return targets;
	}

	/**
	 * Führt alle Testfälle der angegebenen Operation aus
	 */
	public void iterateTestCases(TestCasePool pool, String operation, boolean produktiv) {
		Iterator it = pool.getTestCases(operation);
		TestCase t;

		while (it.hasNext()) {
			t = (TestCase) it.next();
			try {
				this.processSingleTestCase(t, operation, produktiv);
			} catch (RemoteException e) {
				logger.info(new TestCaseResult(t, e).getValidateText());
			}
		}
	}

	/**
	 * Prepares the test case, dispatches it by operation name and logs a success result only when
	 * the chosen process method and the expected-value checks did not throw.
	 */
	public void processSingleTestCase(TestCase t, String operation, boolean produktiv) throws RemoteException {

		// The expected bPK for the selected system is copied into "bpk" so later steps, and the
		// identification fill-in below, use the value for that system.
		String probeBPK = t.properties.getProperty(produktiv ? "bpk-prod" : "bpk-test");
		if (probeBPK != null)
			t.properties.setProperty("bpk", probeBPK, true);
		
		try
		{
			// For test identities of the "urn:publicid:gv.at:cdid+TEST" type the identification
			// value is replaced by that bPK. A NullPointerException from a missing person or
			// identification is ignored, leaving the request unchanged.
			IdentificationType it = t.personInfo.getPerson().getIdentification();
			if (it.getType() != null && it.getType().equals("urn:publicid:gv.at:cdid+TEST") && t.properties.containsKey("bpk"))
				it.setValue(t.properties.getProperty("bpk"));
		} catch (NullPointerException npe) {/* no identification type found */}
		
		
		
		if (operation.equals("TRANSFORMBPK"))
			processTransformBPK(t);
		else if (operation.equals("GETBPK"))
		{
			String testBPK = t.properties.getProperty(produktiv ? "bpk-prod" : "bpk-test");
			String bpk = processGetBPK(t);
			// A blank or missing expected value skips the comparison, so test cases without
			// expectations only check that the call succeeds.
			if ( testBPK != null && testBPK.trim().length() > 0 && ! bpk.equals( testBPK ) )
				throw new RemoteException("Erhaltene BPK '" + bpk + "' entspricht nicht der erwarteten: " + testBPK);
		} else if (operation.equals("GETSTAMMZAHL"))
		{
			String testSZ = t.properties.getProperty(produktiv ? "sz-prod" : "sz-test");
			String sz = processGetStammzahl(t);
			if ( testSZ != null && testSZ.trim().length() > 0 && ! sz.equals( testSZ ) )
				throw new RemoteException("Erhaltene Stammzahl '" + sz + "' entspricht nicht der erwarteten: " + testSZ);
		} else if (operation.equals("GETIDENTITYLINK"))
			processGetIdentityLink(t, produktiv);
		else if (operation.equals("BPKZUBASISZAHL"))
			processBPKzuBasiszahl(t, produktiv);
		else if (operation.equals("BASISZAHLZUBPK"))
		{
			String testBPK = t.properties.getProperty(produktiv ? "bpk-prod" : "bpk-test");
			String bpk = processBasiszahlZuBPK(t, produktiv);
			if ( testBPK != null && testBPK.trim().length() > 0 && ! bpk.equals( testBPK ) )
				throw new RemoteException("Erhaltene BPK '" + bpk + "' entspricht nicht der erwarteten: " + testBPK);
		}
		else if (operation.equals("ZMRINTEGRATION"))
			processZMRAnwendungsintegration(t, produktiv);
		else
			throw new RemoteException("Operation '" + operation + "' unbekannt");
		// The null second argument marks success in TestCaseResult, and the same validate text is
		// logged for failures in iterateTestCases.
		logger.info(new TestCaseResult(t, null).getValidateText());
	}

	/**
	 * Interpretiere Parameter
	 * 
	 * @param args
	 */
	public void parseParams(String[] args) {
		// For each argument, the longest key that is a prefix of "-" plus the key and is strictly
		// shorter than the argument wins. Its value is the rest of the argument after the dash and
		// the key. For example "-pvpver1.8" matches "p", "pvp" and "pvpver", ends with "pvpver"
		// and stores "1.8", while a bare "-ks" stores nothing.
		int level = 0;
		int count = 0;
		for (int i = 0; i < args.length; i++) {
			for (int k = 0; k < paramKeys.length; k++)
				if (args[i].startsWith(new StringBuffer("-").append(paramKeys[k]).toString())
						&& level < paramKeys[k].length() && args[i].length() > paramKeys[k].length() + 1) {
					level = paramKeys[k].length();
					count = k;
				}
			if (level > 0)
				params.setProperty(paramKeys[count], args[i].substring(paramKeys[count].length() + 1));
			// count and level are reset per argument so an unmatched argument such as a file name
			// is never stored under the previous key.
			count = 0;
			level = 0;
		}
	}

	/**
	 * Splits a '|' separated list of Basiszahlen and delegates to the array form. For example
	 * "111|222" becomes {"111", "222"}, and empty pieces such as in "a||b" are dropped by
	 * StringTokenizer.
	 */
	public String processBPKzuBasiszahl( String zmr, String bereich, String bpk ) throws RemoteException {
		// zmr = Basiszahlen, getrennt durch '|'
		StringTokenizer tok = new StringTokenizer( zmr, "|" );
		String[] zmra = new String[tok.countTokens()];
		int zmri = 0;
		while ( tok.hasMoreTokens() ) {
			zmra[zmri] = tok.nextToken();
			zmri++;
		}
		return processBPKzuBasiszahl( zmra, bereich, bpk );
	}
	
	/**
	 * Sends the area, bPK and candidate Basiszahlen in one call and returns the server's answer
	 * unchanged.
	 */
	public String processBPKzuBasiszahl( String[] basiszahlen, String bereich, String bpk ) throws RemoteException {
		
		logger.info("Basiszahl zu BPK wird ermittelt ...");
		String bz = stub.BPKzuBasiszahl(bereich, bpk, basiszahlen );
		logger.info(new StringBuffer("Basiszahl is: ").append(bz).toString());
		return bz;
	}

	/**
	 * Sends the area, foreign-bPK targets and every "zmr-fremdbpk" value, then logs each returned
	 * bPK with its foreign bPKs. Nothing is compared with expected values, so only a remote
	 * failure marks the case as failed.
	 */
	public void processZMRAnwendungsintegration(TestCase t, boolean produktiv) throws RemoteException {
		logger.info("ZMR-Anwendungsintegration wird durchgeführt ...");
		String bereich = t.getProperty("bereich");
		FremdBPKRequestType[] targets = generateFremdBPKRequests(t);
		String[] fremdbPKs = t.getAllProperties("zmr-fremdbpk");
		
		logger.info(new StringBuffer("Anfrage-Bereich: ").append(bereich).toString());
		for (int i = 0; i < fremdbPKs.length; i++) {
			logger.info(new StringBuffer("Anfrage-ZMR-FremdbPK: ").append(fremdbPKs[i]).toString());
		}
		ZMRAnwendungsIntegrationReturnType[] result = stub.ZMRAnwendungsIntegration(bereich, targets, fremdbPKs);
		for (int i = 0; i < result.length; i++) {
			logger.info( new StringBuffer("     bPK [").append(i).append("]: ").append(result[i].getBPK()).toString());
			FremdBPKType[] fremdbpks = result[i].getFremdBPKs();
			for (int j = 0; j < fremdbpks.length; j++) {
				logger.info( new StringBuffer("fremdbPK [").append(j).append("] ").append(fremdbpks[j].getBereichsKennung()).append(": ").append(fremdbpks[j].getFremdBPK()).toString());
			}
		}
	}
	
	/**
	 * Sends only the single "basiszahl" property and reads the first result element. The foreign
	 * bPKs it returns are logged and then decrypted like in processTransformBPK.
	 */
	public String processBasiszahlZuBPK(TestCase t, boolean produktiv) throws RemoteException {
		String bereich = t.getProperty("bereich");
		String basiszahl = t.getProperty("basiszahl");
		FremdBPKRequestType[] frequests = generateFremdBPKRequests(t);
		logger.info("BPK über BasiszahlZuBPK wird ermittelt ...");
		BasiszahlZuBPKReturnType result = stub.basiszahlZuBPK( new String[] { basiszahl }, bereich, frequests )[0];
			
		logger.info( new StringBuffer("BPK is: ").append( result.getBPK() ).toString() );
			
		FremdBPKType[] fbpks = result.getFremdBPKs();
		if (fbpks != null)
			for (int i = 0; i < fbpks.length; i++) {
				logger.info( new StringBuffer("FremdBPK für ").append( fbpks[i].getBereichsKennung() ).append(" = ").append(fbpks[i].getFremdBPK()).toString() );
				// A decryption failure, such as a missing key store entry, is logged per entry,
				// and the bPK is still returned.
				try {
					// Decrypt the ciphertext
					Cipher cipher = Cipher.getInstance("RSA/ECB/OAEP", "IAIK");
					RSAPrivateKey key = getPrivateKey(fbpks[i].getBereichsKennung());
	
					cipher.init(Cipher.DECRYPT_MODE, key);
					byte[] ciphertext = TestCasePool.toByteArray(fbpks[i].getFremdBPK());
					byte[] plaintext = cipher.doFinal(ciphertext);
	
					logger.info(new StringBuffer("decrypted: ").append(new String(plaintext)).toString());
				} catch (Exception e) {
					logger.error("Fehler bei entschlüsseln der FremdBPK", e);
				}
			}
		return result.getBPK();
	}

	/** Prozessiere Ermittlung der Basiszahl zu einer BPK
	 * 
	 * @param t			Testfall
	 * @param produktiv	Benutze Produktivsystem
	 * @return			Basiszahl
	 * @throws RemoteException
	 */
	public String processBPKzuBasiszahl(TestCase t, boolean produktiv) throws RemoteException {
		// The "bpk" property takes precedence. The system-specific expected bPK is used only when
		// it is absent, and all "basiszahl" values are sent as candidates.
		String bereich = t.getProperty("bereich");
		String bpk = t.getProperty("bpk");
		if (bpk == null)
			bpk = t.getProperty(produktiv ? "bpk-prod" : "bpk-test");
		String[] basiszahlen = t.getAllProperties("basiszahl");
		return processBPKzuBasiszahl(basiszahlen, bereich, bpk);
	}

	/**
	 * Prozessiere Identification in TestCase und ermittle die BPK
	 * 
	 * @param t
	 * @throws RemoteException
	 */
	public String processGetBPK(TestCase t) throws RemoteException {
		logger.info("************************************************************");
		logger.info(new StringBuffer("Testfall: ").append(t.getName()).toString());
		// The "bereich" option from the command line overrides the test case's area for every test
		// case.
		String bereich = params.getProperty("bereich", t.getProperty("bereich"));
		
		try
		{
			// An identification that has a type but no value gets the test case's "bpk". A missing
			// person or identification is ignored.
			IdentificationType it = t.personInfo.getPerson().getIdentification();
			if (it.getType() != null && it.getValue() == null)
				it.setValue(t.getProperty("bpk"));
		} catch (NullPointerException npe) {/* no identification type found */}
		
		logger.info(new StringBuffer("BPK für ").append(t).append(" in Bereich ").append(bereich).append(" wird ermittelt ...").toString());
		String bpk = stub.getBPK(t.personInfo, bereich);
		logger.info(new StringBuffer("BPK (").append(bereich).append(") is: ").append(bpk).toString());
		// The result is checked against "bpk" here, and processSingleTestCase then checks it again
		// against the system-specific value.
		String compareBPK = t.getProperty("bpk");
		if (compareBPK != null && !bpk.equals(compareBPK))
			throw new RemoteException(new StringBuffer("Erhaltene BPK '").append(bpk).append("' von erwarteter '").append(compareBPK).append("' verschieden.").toString());
		
		return bpk;
	}

	/**
	 * Requests the Stammzahl for the test person and compares it with the optional "sz" property.
	 * A mismatch throws RemoteException.
	 */
	public String processGetStammzahl(TestCase t) throws RemoteException {
		logger.info("************************************************************");
		logger.info(new StringBuffer("Testfall: ").append(t.getName()).toString());
		
		logger.info(new StringBuffer("Stammzahl für ").append(t).append(" wird ermittelt ...").toString());
		String stammzahl = stub.getStammzahl(t.personInfo);
		logger.info(new StringBuffer("Stammzahl ist: ").append(stammzahl).toString());
		String compareSZ = t.getProperty("sz");
		if (compareSZ != null && !stammzahl.equals(compareSZ))
			throw new RemoteException(new StringBuffer("Erhaltene Stammzahl '").append( stammzahl).append("' von erwarteter '").append(compareSZ).append("' verschieden.").toString());
		
		return stammzahl;
	}

	/**
	 * Prozessiere Identification using GetIdentityLink
	 * 
	 * @param t
	 * @throws RemoteException
	 */
	public void processGetIdentityLink(TestCase t, boolean produktiv) throws RemoteException {
		// Requests the identity link for the test person and the test case's keys, optionally
		// saves the signed assertion, logs the address and then requires verifyPersbin to succeed.
		KeyValueType[] keys = t.getKeyArray();
		logger.info("************************************************************");
		logger.info(new StringBuffer("Testfall: ").append(t.getName()).toString());
		logger.info(new StringBuffer("Personenbindung für ").append(t).append(" wird ermittelt ...").toString());

		IdentityLinkType idLink = stub.getIdentityLink( t.personInfo, keys);
		Element resultEle = idLink.getAssertion();

		// The "p" option overrides the test case's "filepath". Without either, nothing is written.
		String filePath = params.getProperty("p", t.getProperty("filepath"));
		if (filePath != null) {
			// A missing trailing separator is added. The file is named after the person's family
			// name plus ".xml", so two cases with the same family name write to the same file.
			if (filePath.charAt(filePath.length() - 1) != File.separatorChar)
				filePath = new StringBuffer(filePath).append(File.separatorChar).toString();
			Transformer transformer;
			try {
				transformer = TransformerFactory.newInstance().newTransformer();
				File outputFile = new File(new StringBuffer(filePath).append(t.personInfo.getPerson().getName().getFamilyName())
						.append(".xml").toString());
				try (FileOutputStream fos = new FileOutputStream(outputFile)) {
					transformer.transform(new DOMSource(resultEle), new StreamResult(fos));
				}
			} catch (Exception e) {
				// Write errors are only logged, so a failed save never fails the test case.
				logger.error(e);
			}
		}
		
		// Only the regular domicile is logged, and only the parts that are present.
		if (idLink.getPersonInfo().getRegularDomicile() != null)
		{
			   PostalAddressType padr = idLink.getPersonInfo().getRegularDomicile();
			   logger.info(new StringBuffer("Ort: ").append(padr.getMunicipality()).toString());
			   logger.info(new StringBuffer("PLZ: ").append(padr.getPostalCode()).toString());
			   
			   if (padr.getDeliveryAddress() != null)
   			   {
   				  DeliveryAddressType dadr = padr.getDeliveryAddress();
   				  if (dadr.getStreetName() != null)
   					 logger.info(new StringBuffer("Straße: ").append(dadr.getStreetName().toString()).toString());
   				  if (dadr.getBuildingNumber() != null)
   					 logger.info(new StringBuffer("Hausnummer: ").append(dadr.getBuildingNumber().toString()).toString());
					
   				  if (dadr.getUnit() != null)
   					 logger.info(new StringBuffer("Nutzungseinheitnummer: ").append(dadr.getUnit().toString()).toString());
				  }
		}
		
		logger.info("Erzeugte Personenbindung wird validiert ...");
		
		// Erwartete Stammzahl je nach Produktiv- oder Testsystem
		String sz = t.getProperty( produktiv ? "sz-prod" : "sz-test" );
		
		// The productive flag both denies self-signed certificates and selects the productive
		// certificate set. The expected Stammzahl for that system is checked when the test case
		// has one.
		boolean valid = verifyPersbin(resultEle.getOwnerDocument(), produktiv, produktiv, sz);
		logger.info(new StringBuffer("Validation result: ").append((valid ? "VALID" : "INVALID")).toString());
		if (!valid) {
			throw new RemoteException("Signatur konnte nicht verifiziert werden");
		}
	}

	/**
	 * Holt einen privaten RSA Schlüssel aus dem KeyStore fremdbpks.jks
	 * 
	 * @param bereich
	 * @return
	 * @throws Exception
	 */
	public RSAPrivateKey getPrivateKey(String bereich) throws Exception {
		// Lade den KeyStore
		KeyStore ks = KeyStore.getInstance("JKS");
		String path = new StringBuffer(validationCertPath != null && validationCertPath.trim().length() != 0 ? validationCertPath : "keys").append("/fremdbpks.jks").toString();

		ks.load(new FileInputStream(path), "changeit".toCharArray());

		java.security.interfaces.RSAPrivateKey key = (java.security.interfaces.RSAPrivateKey) ks.getKey(bereich.substring(bereich.length() - 2), "changeit"
				.toCharArray());

		// A missing alias is reported as NullPointerException with the area in the message, which
		// the callers catch and log.
		if (key == null)
			throw new NullPointerException(new StringBuffer("Kein Schlüssel für ").append(bereich).append(" zum Entschlüsseln vorhanden!").toString());

		// The key is re-created from its encoding as an IAIK key so it can be used with the IAIK
		// cipher.
		return new RSAPrivateKey(key.getEncoded());
	}

	public void processTransformBPK(TestCase t) throws RemoteException {
		logger.info("************************************************************");
		logger.info(new StringBuffer("Testfall: ").append(t.getName()).toString());

		String bereich = t.getProperty("bereich");
		String bpk = t.getProperty("bpk");
		// The area and bPK must be present before any request is built.
		if (bereich == null || bpk == null)
			throw new NullPointerException("Bereich/BPK fehlt in Identification-Tag");

		FremdBPKRequestType[] targets = generateFremdBPKRequests(t);
		int i = 0;
		StringBuffer sb = new StringBuffer();
		// Joins the targets as "VKZ(area)" with ", " between them, so areas "A" and "B" give
		// "BMI(A), BMI(B)". The last entry is appended after the loop, so at least one target is
		// expected.
		while (i < targets.length - 1)
			sb.append(new StringBuffer(String.valueOf(targets[i].getVKZ())).append("(").append(targets[i++].getBereichsKennung()).append("), ").toString());
		sb.append(new StringBuffer(String.valueOf(targets[i].getVKZ())).append("(").append(targets[i++].getBereichsKennung()).append(")").toString());

		logger.info(new StringBuffer("BPK '").append(bpk).append("' von ").append(t).append(" wird für folgende Bereiche transformiert: ").append(sb).toString());
		// The request reason text is fixed, and the areas of the returned foreign bPKs also select
		// the decryption keys below.
		FremdBPKType[] results = stub.transformBPK(t.personInfo, bpk, bereich, "SZR-Axis-Client Standard-Test", targets);

		for (i = 0; i < results.length; i++) {
			logger.info(new StringBuffer("BPK für ").append(results[i].getBereichsKennung()).append(" ist: ").append(results[i].getFremdBPK()).toString());
			try {
				// Decrypt the ciphertext
				Cipher cipher = Cipher.getInstance("RSA/ECB/OAEP", "IAIK");
				RSAPrivateKey key = getPrivateKey(results[i].getBereichsKennung());

				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] ciphertext = TestCasePool.toByteArray(results[i].getFremdBPK());
				byte[] plaintext = cipher.doFinal(ciphertext);

				logger.info(new StringBuffer("decrypted: ").append(new String(plaintext)).toString());
			} catch (Exception e) {
				logger.error("Fehler bei entschlüsseln der FremdBPK", e);
			}
		}
	}

	/**
	 * Parses a saved identity link and checks it with productive settings and a fixed expected
	 * Stammzahl. Parse or I/O errors are logged, not thrown.
	 */
	public void processVerify(String file) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because verifyPersbin finds elements with
			// getElementsByTagNameNS.
			factory.setNamespaceAware(true);
			// Keine externen Entities auflösen
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document source = factory.newDocumentBuilder().parse(new File(file));
			logger.info(new StringBuffer("Verifying signature in file ").append(file).toString());
			boolean valid = verifyPersbin(source, true, true, "RzLLN4RN6B/iMzKGqSds5A==");
			logger.info(new StringBuffer("Validation result: ").append((valid ? "VALID" : "INVALID")).toString());
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * @return true, wenn Signatur korrekt
	 */
	public boolean verifyPersbin(Document document, boolean denySelfsignedCertificates, boolean useProductiveCertifcates, String stammzahl) {
		try {
			boolean valid = true;

			logger.info("VERIFYING (IAIK)");
			
			if ( stammzahl != null && stammzahl.trim().length() > 0 )
			{
				// Only the first Value element in the person-record namespace is compared, and it
				// must hold a text node.
				NodeList list = document.getElementsByTagNameNS(PERSONRECORD_NAMESPACE, "Value");
				String sz;
				if (list.getLength() == 0 || (sz = list.item(0).getFirstChild().getNodeValue()) == null)
				{
					logger.error("Stammzahl nicht gefunden!");
					return false;
				}
				if (! stammzahl.equals(sz))
				{
					logger.error("Erhaltene Stammzahl " + sz + " nicht erwartet, erwartet " + stammzahl);
					return false;
				}
				logger.info("Stammzahl geprüft.");
			}
			
			XMLSignatureFactory factory = (XMLSignatureFactory) XMLSignatureFactory.getInstance("DOM");

			NodeList list;
			String certBase64;

			logger.info("Get X509Certificate");
			list = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "X509Certificate");
			if (list.getLength() == 0)
				throw new Exception("Cannot find X509Certificate");

			// The first X509Certificate in the document is taken as the signer, and its public key
			// validates the first Signature element.
			certBase64 = list.item(0).getFirstChild().getNodeValue().trim();

			X509Certificate cert = new X509Certificate(TestCasePool.toByteArray(certBase64));

			logger.info(new StringBuffer("Found X509Certificate: ").append(cert.getSubjectDN()).toString());
			
			logger.info("Verifying Core-Signature ...");
			list = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
			if (list.getLength() == 0)
				throw new Exception("Cannot find Signature element");

			DOMValidateContext valContext = new DOMValidateContext(cert.getPublicKey(), list.item(0));
			javax.xml.crypto.dsig.XMLSignature signature = factory.unmarshalXMLSignature(valContext);
			boolean coreValidity = signature.validate(valContext);
			logger.info("Signature " + (!coreValidity ? "failed": "passed") + " core validation.");
			valid &= coreValidity;

			boolean sv = signature.getSignatureValue().validate(valContext);
			valid &= sv;
			logger.info("signature validation status: " + sv);

			int i = 0;
			Iterator ri = signature.getSignedInfo().getReferences().iterator();
			while (ri.hasNext()) {
				Reference ref = (Reference) ri.next();
				boolean refValid = ref.validate(valContext);
				valid &= refValid;
				logger.info(new StringBuffer("  ref[").append(i).append("] URI=").append(ref.getURI()).append(", validity status=").append(refValid).toString());
				i++;
			}

			logger.info("Verifying Manifest ...");
			list = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Manifest");
			if (list.getLength() == 0)
				throw new Exception("Cannot find Manifest element");
			
			// The manifest's references are validated with the same context, so they resolve
			// against the same document and key.
			DOMMarshalContext marContext = new DOMMarshalContext( valContext );
			Manifest manifest = new ManifestImpl(marContext, list.item(0));
			ri = manifest.getReferences().iterator();
			i = 0;
			while (ri.hasNext()) {
				Reference ref = (Reference) ri.next();
				boolean refValid = ref.validate(valContext);
				valid &= refValid;
				logger.info(new StringBuffer("  ref[").append(i).append("] URI=").append(ref.getURI()).append(", validity status=").append(refValid).toString());
				i++;
			}

			logger.info("Verifying Certificate ...");
			logger.info(new StringBuffer("Zertificate-Subject: ").append(cert.getSubjectDN()).toString());
			
			// The signer's subject DN must match exactly. Productive mode accepts one subject and
			// test mode accepts two, so any other signer fails before the chain is checked.
			if (useProductiveCertifcates)
			{
			   if (!"EMAIL=signatur@behoerde.example,serialNumber=700247499804,CN=Dr. Erika Muster,OU=Datenschutzkommission,O=Bundeskanzleramt,C=AT".equals(cert.getSubjectDN().getName()))
			   {
				  logger.error("Personenbindung wurde mit nicht erwarteten Zertifikat signiert!");
				  return false;
			   }
			}
			else if (!"EMAIL=signatur@behoerde.example,serialNumber=491162583653,CN=Dr. Erika Muster,OU=Datenschutzkommission,O=Bundeskanzleramt,C=AT".equals(cert.getSubjectDN().getName())
					&& !"CN=hw-szr-sw,OU=BMI,O=BMI,ST=AT".equals(cert.getSubjectDN().getName()))
			{
				logger.error("Personenbindung wurde mit nicht erwarteten Zertifikat signiert!");
				return false;
			}
			
			logger.info(new StringBuffer("Zertificate-Issuer:  ").append(cert.getIssuerDN()).toString());
			// A certificate whose subject equals its issuer is treated as self-signed and ends the
			// check here: it passes when the checks above did and self-signed ones are not denied.
			if (cert.getSubjectDN().equals(cert.getIssuerDN())) {
				logger.info("Zertificate is selfsigned!");
				return valid && !denySelfsignedCertificates;
			}

			SimpleChainVerifier cv = new SimpleChainVerifier();

			// The chain is ordered signer, intermediate, root, and only the root is added as
			// trusted. Both certificate files come from validationCertPath or "keys/" and depend
			// on productive or test mode.
			X509Certificate[] x509s = new X509Certificate[3];
			x509s[0] = cert;
			
			String cert1 = useProductiveCertifcates ? "a-sign-corporate-light-03.der" : "a-sign-corp-light-test-02.der";
			String cert2 = useProductiveCertifcates ? "A-Trust-nQual-03.der" : "A-Trust-Test-Qual_02.cacert.der";
			
			if (validationCertPath != null && validationCertPath.trim().length() != 0) {
				x509s[1] = new X509Certificate(new FileInputStream( new StringBuffer(validationCertPath).append(cert1).toString()));
				x509s[2] = new X509Certificate(new FileInputStream( new StringBuffer(validationCertPath).append(cert2).toString()));
			} else {
				x509s[1] = new X509Certificate(new FileInputStream( new StringBuffer("keys/").append(cert1).toString()));
				x509s[2] = new X509Certificate(new FileInputStream( new StringBuffer("keys/").append(cert2).toString()));
			}

			logger.info(new StringBuffer("Trusting Zertificate-Subject: ").append(x509s[2].getSubjectDN()).toString());
			cv.addTrustedCertificate(x509s[2]);
			
			try {
				// verifyChain signals failure by throwing, so success returns the combined result
				// of the earlier checks, while a thrown exception forces false.
				cv.verifyChain(x509s);
				logger.info("Certificate-Chain passed validation.");
				return valid;
			} catch (Exception e) {
				valid = false;
				logger.info("Certificate-Chain failed validation.");
			}
			return valid;
		} catch (Exception e) {
			logger.error(new StringBuffer("Exception caught: ").append(e.getClass()).append(", Message=").append(e.getMessage()).toString());
		}
		return false;
	}
	
	/**
	 * Returns the directory set by setValidationCertPath, or null when unset.
	 */
	public String getValidationCertPath() {
		return validationCertPath;
	}

	/**
	 * Changes where chain certificates and the fremdbpks key store are loaded from. It takes
	 * effect on the next verification or decryption.
	 */
	public void setValidationCertPath( String certPath ) {
		validationCertPath = certPath;
	}
	
	/**
	 * Endpoint alias or URL. main sets it from "u" before initConnection, which replaces it with
	 * the resolved URL once the stub exists.
	 */
	private String urlToUse = null;
}
