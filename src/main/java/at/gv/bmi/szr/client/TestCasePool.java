/*
 * Holds test cases for the client operations, indexed by operation name, filled either by parsing
 * an XML file through the inner SAX handler or by loadDefaults building one hard-coded case. The
 * handler creates a TestCase when a case element opens and fills it from the attributes of nested
 * elements using the static create helpers. When the case element closes, it hands the case to
 * addTestCase, which files it under every operation it lists. Callers then read cases per
 * operation by iterator, index or count. The Base64 helpers convert between Base64 text and
 * BigInteger values and supply key material for sampleRSA and loadDefaults.
 */
package at.gv.bmi.szr.client;

import at.gv.bmi.szr.PersonInfoType;
import at.gv.bmi.szr.TravelDocumentType;
import at.gv.bmi.szr.key.DSAKeyValueType;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.key.RSAKeyValueType;
import at.gv.bmi.szr.key.ecdsa.DomainParamsType;
import at.gv.bmi.szr.key.ecdsa.ECDSAKeyValueType;
import at.gv.bmi.szr.key.ecdsa.ECPointType;
import at.gv.bmi.szr.key.ecdsa.NamedCurveType;
import at.gv.bmi.szr.key.ecdsa.PrimeFieldElemType;
import at.gv.bmi.szr.person.DeliveryAddressType;
import at.gv.bmi.szr.person.IdentificationType;
import at.gv.bmi.szr.person.PersonNameType;
import at.gv.bmi.szr.person.PhysicalPersonType;
import at.gv.bmi.szr.person.PostalAddressType;

import iaik.security.rsa.RSAPrivateKey;
import iaik.utils.Base64InputStream;
import iaik.utils.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TestCasePool {

	/**
	 * Operation names serve as keys in cases and as prefixes of property keys; a loaded case is
	 * found by a lookup with one of these only if its operation element's name attribute equals
	 * it.
	 */
	public static final String OPERATION_GETBPK = "GETBPK";

	public static final String OPERATION_GETSTAMMZAHL = "GETSTAMMZAHL";

	public static final String OPERATION_TRANSFORMBPK = "TRANSFORMBPK";

	public static final String OPERATION_GETIDENTITYLINK = "GETIDENTITYLINK";

	public static final String OPERATION_BPKZUBASISZAHL = "BPKZUBASISZAHL";

	public static final String OPERATION_BASISZAHLZUBPK = "BASISZAHLZUBPK";

	public static final String OPERATION_ZMRINTEGRATION = "ZMRINTEGRATION";

	/**
	 * SAX handler that turns the elements of a test case file into TestCase objects; only
	 * startElement and endElement do work, so text content and whitespace are dropped and all data
	 * must come from attributes. Being an inner class lets it call the pool's addTestCase.
	 */
	public class ContentHandlerImpl implements ContentHandler {

		/**
		 * Case being built; non-null only between the start and end of a case element, which is
		 * how startElement ignores elements outside any case.
		 */
		private TestCase testCase;

		public void characters(char[] ch, int start, int length) throws SAXException {
		}

		public void endDocument() throws SAXException {
		}

		/**
		 * Elements other than case need no closing work, because each child element is fully
		 * handled from its attributes when it opens.
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// is it a <case> tag?
			if (qName.equals(XmlNames.TAG_CASE)) {
				// add current test case
				addTestCase(testCase);
				// set testCase to null to ensure, that we're not in the <case> tag
				testCase = null;
			}
		}

		public void endPrefixMapping(String prefix) throws SAXException {
		}

		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		}

		public void processingInstruction(String target, String data) throws SAXException {
		}

		public void setDocumentLocator(Locator locator) {
		}

		public void skippedEntity(String name) throws SAXException {
		}

		public void startDocument() throws SAXException {
		}

		/**
		 * Matches on the qualified name, so an element written with a namespace prefix would not
		 * equal the tag constants.
		 */
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			// is it a <case> tag?
			if (qName.equals(XmlNames.TAG_CASE)) {
				// create a new test case object
				testCase = new TestCase(atts.getValue(XmlNames.TESTCASE_NAME));

			// only deal with items inside testCase
			} else if (testCase != null) {
				// is it a <operation> tag?
				if (qName.equals(XmlNames.TAG_OPERATION)) {
					// add current operation
					String[] array = new String[testCase.operations.length + 1];
					// Arrays are fixed size, so each operation element copies the list into one
					// longer by one and puts the new name last; two operation elements give a
					// two-element array in file order.
					System.arraycopy(testCase.operations, 0, array, 0, testCase.operations.length);
					array[array.length - 1] = atts.getValue(XmlNames.OPERATION_NAME);
					testCase.operations = array;

				// is it a <fault> tag?
				} else if (qName.equals(XmlNames.TAG_FAULT)) {
					// add faultCode
					testCase.faultCode = atts.getValue(XmlNames.FAULT_CODE);

				// is it a <person> tag?
				} else if (qName.equals(XmlNames.TAG_PERSON)) {
					// get personInfo if necessary
					if (testCase.personInfo == null) {
						// Person and address may come in either order, so whichever arrives first
						// creates the shared PersonInfoType and the other reuses it.
						testCase.personInfo = new PersonInfoType();
					}
					// add person
					testCase.personInfo.setPerson(createPerson(
							atts.getValue(XmlNames.PERSON_ZUNAME),
							atts.getValue(XmlNames.PERSON_VORNAME),
							atts.getValue(XmlNames.PERSON_GEBDAT),
							atts.getValue(XmlNames.PERSON_NATION),
							atts.getValue(XmlNames.PERSON_GEBORT),
							atts.getValue(XmlNames.PERSON_GESCHLECHT),
							atts.getValue(XmlNames.PERSON_IDTYPE),
							atts.getValue(XmlNames.PERSON_IDVALUE)
					));
				// is it a <address> tag?
				} else if (qName.equals(XmlNames.TAG_ADDRESS)) {
					// get personInfo if necessary
					if (testCase.personInfo == null) {
						testCase.personInfo = new PersonInfoType();
					}
					// add postaladdress
					testCase.personInfo.setRegularDomicile(createAddress(
							atts.getValue(XmlNames.ADDRESS_PLZ),
							atts.getValue(XmlNames.ADDRESS_ORT),
							atts.getValue(XmlNames.ADDRESS_STRASSE),
							atts.getValue(XmlNames.ADDRESS_HAUSNR),
							atts.getValue(XmlNames.ADDRESS_TUER)
					));
				// is it a <dsa> tag?
				} else if (qName.equals(XmlNames.TAG_DSA)) {
					// add key
					KeyValueType key = new KeyValueType();
					// Each key element becomes its own KeyValueType holding one key kind, appended
					// to the case's key list, so a case can carry several keys of mixed kinds; a
					// missing attribute gives null from getValue and is passed on as null.
					key.setDSAKeyValue(createDSA(
							atts.getValue(XmlNames.DSA_P),
							atts.getValue(XmlNames.DSA_Q),
							atts.getValue(XmlNames.DSA_G),
							atts.getValue(XmlNames.DSA_Y)
					));
					testCase.key.add(key);
				// is it a <rsa> tag?
				} else if (qName.equals(XmlNames.TAG_RSA)) {
					// add key
					KeyValueType key = new KeyValueType();
					key.setRSAKeyValue(createRSA(
							atts.getValue(XmlNames.RSA_MOD),
							atts.getValue(XmlNames.RSA_EXP)
					));
					testCase.key.add(key);
				// is it a <ecdsa> tag?
				} else if (qName.equals(XmlNames.TAG_ECDSA)) {
					// add key
					KeyValueType key = new KeyValueType();
					key.setECDSAKeyValue(createECDSA(
							atts.getValue(XmlNames.ECDSA_CURVE),
							atts.getValue(XmlNames.ECDSA_X),
							atts.getValue(XmlNames.ECDSA_Y)
					));
					testCase.key.add(key);
				// is it a <bpk> tag?
				} else if (qName.equals(XmlNames.TAG_BPK)) {
					// add values as properties
					for (int i = 0; i < atts.getLength(); i++) {
						String name = atts.getQName(i);
						// Any attribute whose name begins with target, such as target1 or target2,
						// is stored under the single key target, the same key loadDefaults uses;
						// other bpk attributes keep their own names.
						if (name.startsWith("target")) {
							name = "target";
						}
						testCase.properties.setProperty(name, atts.getValue(i));
					}
				// is it a <sz> tag?
				} else if (qName.equals(XmlNames.TAG_SZ)) {
					// add values as properties
					for (int i = 0; i < atts.getLength(); i++) {
						// sz attributes are copied under their names unchanged, with no target
						// folding.
						testCase.properties.setProperty(atts.getQName(i), atts.getValue(i));
					}
				} 
			}
		}

		public void startPrefixMapping(String prefix, String uri) throws SAXException {
		}
	}

	/**
	 * Element and attribute names of the test case file; some attribute constants share a string
	 * (OPERATION_NAME and TESTCASE_NAME, DSA_Y and ECDSA_Y), which works because they are read on
	 * different elements.
	 */
	public interface XmlNames {

		String ADDRESS_HAUSNR = "haus-nr";
		String ADDRESS_ORT = "ort";
		String ADDRESS_PLZ = "plz";
		String ADDRESS_STRASSE = "strasse";
		String ADDRESS_TUER = "tuer";

		String DSA_G = "g";
		String DSA_P = "p";
		String DSA_Q = "q";
		String DSA_Y = "y";

		String ECDSA_CURVE = "curve";
		String ECDSA_X = "x";
		String ECDSA_Y = "y";

		String FAULT_CODE = "code";

		String OPERATION_NAME = "name";

		String TESTCASE_NAME = "name";

		String PERSON_GEBDAT = "geburtsdatum";
		String PERSON_GEBORT = "geburtsort";
		String PERSON_GESCHLECHT = "geschlecht";
		String PERSON_IDTYPE = "id-type";
		String PERSON_IDVALUE = "id-value";
		String PERSON_NATION = "nation";
		String PERSON_VORNAME = "vorname";
		String PERSON_ZUNAME = "zuname";

		String RSA_EXP = "exp";
		String RSA_MOD = "mod";

		String TAG_ADDRESS = "address";
		String TAG_CASE = "case";
		String TAG_DSA = "dsa";
		String TAG_ECDSA = "ecdsa";
		String TAG_FAULT = "fault";
		String TAG_ATTRIBUTES = "attributes";
		String TAG_BPK = "bpk";
		String TAG_SZ = "sz";
		String TAG_OPERATION = "operation";
		String TAG_PERSON = "person";
		String TAG_RSA = "rsa";

		/**
		 * Property keys that loadDefaults sets on the case properties; a file reaches the same
		 * keys through bpk and sz attributes.
		 */
		String BPK_BASISZAHL = "basiszahl";
		String BPK_TEST = "bpk-test";
		String BPK_BEREICH = "bereich";
		String BPK_PRODUKTION  = "bpk-prod";
		String BPK_TARGET = "target";
		String BPK = "bpk";

		String SZ_TEST = "sz-test";
		String SZ_PROD = "sz-prod";
		String SZ = "sz";
		
		String ZMR_FREMDBPK = "zmr-fremdbpk";
	}

	/**
	 * Splits the values over two levels: postal code and municipality on the address itself,
	 * street, building number and unit on a nested delivery address; null arguments reach the
	 * setters as they are.
	 */
	protected static PostalAddressType createAddress(String plz, String ort, String strasse, String haus, String tuer) {
		PostalAddressType address = new PostalAddressType();
		address.setPostalCode(plz);
		address.setMunicipality(ort);
		DeliveryAddressType da = new DeliveryAddressType();
		da.setStreetName(strasse);
		da.setBuildingNumber(haus);
		da.setUnit(tuer);
		address.setDeliveryAddress(da);
		return address;
	}

	protected static DSAKeyValueType createDSA(String p, String q, String g, String y) {
		DSAKeyValueType dsa = new DSAKeyValueType();
		dsa.setP(p);
		dsa.setQ(q);
		dsa.setG(g);
		dsa.setY(y);
		return dsa;
	}

	/**
	 * The curve is named only by its URN inside the domain parameters, and the point coordinates
	 * are stored as the text given.
	 */
	protected static ECDSAKeyValueType createECDSA(String urn, String x, String y) {
		ECDSAKeyValueType ec = new ECDSAKeyValueType();
		DomainParamsType dp = new DomainParamsType();
		NamedCurveType nc = new NamedCurveType();
		nc.setURN(urn);
		dp.setNamedCurve(nc);
		ec.setDomainParameters(dp);
		ECPointType pt = new ECPointType();
		PrimeFieldElemType elem = new PrimeFieldElemType();
		elem.setValue(x);
		pt.setX(elem);
		elem = new PrimeFieldElemType();
		elem.setValue(y);
		pt.setY(elem);
		ec.setPublicKey(pt);
		return ec;
	}

	/**
	 * The last two arguments fill the identification's type and value; loadDefaults passes null
	 * for them and for nation, place of birth and sex.
	 */
	protected static PhysicalPersonType createPerson(String zuname, String vorname, String geburtsdatum, String nation, String geburtsort, String geschlecht, String bpkType, String bpkValue) {
		PhysicalPersonType p = new PhysicalPersonType();
		p.setDateOfBirth(geburtsdatum);
		p.setNationality(nation);
		p.setPlaceOfBirth(geburtsort);
		p.setSex(geschlecht);
		PersonNameType n = new PersonNameType();
		n.setFamilyName(zuname);
		n.setGivenName(vorname);
		p.setName(n);
		IdentificationType it = new IdentificationType();
		it.setType(bpkType);
		it.setValue(bpkValue);
		p.setIdentification(it);
		return p;
	}

	protected static PersonInfoType createPersonInfo(PhysicalPersonType person, PostalAddressType address, TravelDocumentType travelDocument) {
		PersonInfoType pi = new PersonInfoType();
		pi.setPerson(person);
		pi.setRegularDomicile(address);
		pi.setTravelDocument(travelDocument);
		return pi;
	}

	protected static RSAKeyValueType createRSA(String mod, String exp) {
		RSAKeyValueType rsa = new RSAKeyValueType();
		rsa.setModulus(mod);
		rsa.setExponent(exp);
		return rsa;
	}

	/**
	 * Test cases keyed by operation name; one case may be stored under several keys, and the three
	 * lookup methods all read it through getAll.
	 */
	HashVector cases;

	private PropertiesVector properties;

	public TestCasePool() {
		cases = new HashVector();
		properties = new PropertiesVector();
	}

	/**
	 * Builds a fixed RSA private key from eight Base64 components, each turned into a BigInteger
	 * by toBigInteger, in the constructor's order: modulus, public exponent, private exponent,
	 * both primes, both prime exponents, CRT coefficient. loadDefaults uses only its public
	 * modulus and exponent.
	 */
	public static RSAPrivateKey sampleRSA(){
		String modulus="ALZLJztnLpTSnYxPBr7ecoitDSfogAht529BxjItJuw9mDuTOuuWjDZBpLGu1iMTKIYcCpwntTmSu3tjI+6P9MX3lwV42dDoGaeK26Oj0y7VOAzTLBSCIGuR8cnrnWRO4eykWAfMK2jq8bQ1W1ygBj4xLtaVpoj92SRoFhZhcNfz";
		String publicExponent="AQAB";
		String privateExponent="AKKACf/9Mdv+h+0MgVHiUC0gPmsF6iQZfMaD1p7h+yF6otrwmwRp1qGDEMJHvaHUsTojgx3Ck903vSL3tI80Cphv6FmHCGbvFzHg/FnEwu+Pl/DTJXSgvp4gg59zitShr7KXfyM1sIznl8P7fOPTubZGux0eW6/tBoSf1sKHjCvR";
		String primeP="AO493BREHGbStMZWY5rhw/FhcrC1EdJOFxlXCfHFOnh4v+QTMORuBUJmXMxbw+i55gl+yR5kec7hozv+S+Yz1Ok=";
		String primeQ="AMPhsHdIdIjbf225utkuQXA/gUeVXZF9CQEETadSU/sxGOm3BI2aeJTsV8tuePl+mNKLRDiYs/yhBfMAs111rHs=";
		String primeExponentP="bLnUd3dCEvb0Q1PnryZ7euyDH/vyvyyeRBVB15GwBozs3hSYCpffVJdMoIL8nHhCcHDpLjKimHTHPzjlwJBFCQ==";
		String primeExponentQ="ap2x5gr62u7V2gxIhiNmHMmD/UlwR1sOBo6oEZV+/m8Hx1YFVWmpji1hz+lOUUY1ugtxU3jSJoQib9SGzCzbdw==";
		String crtCoefficient="AJKAX1HG8nJJJu9XPOBpKTHN6B0olhPQ4DMoqWEX5QDZtHS1tcwekvqwYho6+3xmG0g40zbd+l1wMtnN0y+avq0=";
		return new RSAPrivateKey(toBigInteger(modulus),toBigInteger(publicExponent),toBigInteger(privateExponent),toBigInteger(primeP),toBigInteger(primeQ),toBigInteger(primeExponentP),toBigInteger(primeExponentQ),toBigInteger(crtCoefficient));
	}

	/**
	 * BigInteger reads the decoded bytes as a signed big-endian two's complement value, so a
	 * leading zero byte is what keeps a number positive when its top bit is set; toBase64 of
	 * BigInteger.toByteArray keeps that sign byte, so the two helpers round-trip.
	 */
	public static BigInteger toBigInteger(String s) {
		return new BigInteger(toByteArray(s));
	}

	public static byte[] toByteArray(String s) {
		try {
			// Base64 turns every 4 characters into at most 3 bytes, so the buffer is sized from
			// the length plus two bytes of slack; a 100-character string gives 100/4*3+2 = 77
			// bytes, room for the at most 75 decoded.
			byte[] bA = new byte[s.length()/4*3+2];
			ByteArrayInputStream bi = new ByteArrayInputStream(s.getBytes());
			Base64InputStream bb = new Base64InputStream(bi);
			// The count returned by this read sizes the result, so the returned array holds only
			// decoded bytes and not the unused slack.
			int i = bb.read(bA);
			bb.close();
			byte[] bA2 = new byte[i];
			System.arraycopy(bA,0,bA2,0,i);
			return bA2;
		} catch (IOException er) {
			er.printStackTrace();
			return null;
		}
	}

	/**
	 * Encodes the bytes through a Base64 output stream into memory; the stream is closed before
	 * the buffer is turned into a string, and null is returned after printing the trace on an I/O
	 * error.
	 */
	public static String toBase64(byte[] b) {
		try {
			ByteArrayOutputStream bA = new ByteArrayOutputStream();
			Base64OutputStream bb = new Base64OutputStream(bA);
			bb.write(b);
			bb.close();
			return bA.toString();
		} catch (IOException er) {
			er.printStackTrace();
			return null;
		}
	}

	/**
	 * Property keys join operation and property with an underscore, so
	 * containsProperty(OPERATION_GETBPK, "target") looks up GETBPK_target in the pool-wide
	 * properties, not in any single case's properties.
	 */
	public boolean containsProperty(String operation, String property) {
		return properties.containsKey(operation + "_" + property);		
	}

	public String getProperty(String operation, String property) {
		return properties.getProperty(operation + "_" + property);		
	}

	public String getProperty(String operation, String property, String defaultValue) {
		return properties.getProperty(operation + "_" + property, defaultValue);
	}

	/**
	 * A case listed under several operations appears in the result for each of them.
	 */
	public Iterator getTestCases(String operation) {
		return cases.getAll(operation).iterator();
	}

	/**
	 * index counts within the given operation's own list, from 0 to getTestCaseCount(operation) -
	 * 1.
	 */
	public TestCase getTestCase(String operation, int index) {
		return (TestCase) cases.getAll(operation).elementAt(index);
	}

	public int getTestCaseCount(String operation) {
		return cases.getAll(operation).size();
	}

	/**
	 * Parses the file with the inner handler, which adds each completed case; cases from earlier
	 * load or loadDefaults calls are not cleared, so repeated calls accumulate. The string goes to
	 * XMLReader.parse as a system identifier, that is, a URI.
	 */
	public void load(String fileName) throws SAXException, ParserConfigurationException, IOException {
		ContentHandlerImpl ch = new ContentHandlerImpl();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities from the test case file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setContentHandler(ch);
		reader.parse(fileName);
	}

	/**
	 * Registers the case once under each of its operations, so a case with an empty operations
	 * array is loaded but never returned by any lookup.
	 */
	private void addTestCase(TestCase testCase) {
		for (int i = 0; i < testCase.operations.length; i++) {
			cases.put(testCase.operations[i], testCase);
		}
	}

	/**
	 * Builds one case named Standard-Test without any file and files it under all seven
	 * operations, so a lookup for any of them finds this case.
	 */
	public void loadDefaults() {
		TestCase testCase = new TestCase("Standard-Test");		

		// operations
		testCase.operations = new String[] {
		        OPERATION_BPKZUBASISZAHL,
		        OPERATION_GETBPK,
		        OPERATION_GETIDENTITYLINK,
		        OPERATION_TRANSFORMBPK,
		        OPERATION_BASISZAHLZUBPK,
		        OPERATION_ZMRINTEGRATION,
		        OPERATION_GETSTAMMZAHL
		};

		// person
		PhysicalPersonType person = TestCasePool.createPerson(
				"XXXMuster",
				"XXXMax",
				"1980-01-01",
				null,
				null,
				null,
				null, 
				null);
		// Street and postal code are empty strings rather than null, and the travel document is an
		// empty object, so all three parts of the person info are set.
		PostalAddressType address = new PostalAddressType();
		DeliveryAddressType delad = new DeliveryAddressType();
		TravelDocumentType travel = new TravelDocumentType();
		delad.setStreetName("");
		address.setDeliveryAddress(delad);
		address.setPostalCode("");
		testCase.personInfo = TestCasePool.createPersonInfo(
				person,
				address,
				travel);

		// keys
		KeyValueType key = new KeyValueType();
		// The RSA entry carries only the public modulus and exponent of sampleRSA, re-encoded to
		// Base64 with toBase64.
		RSAPrivateKey rsa = TestCasePool.sampleRSA();
		key.setRSAKeyValue(TestCasePool.createRSA(toBase64(rsa.getModulus().toByteArray()),
			toBase64(rsa.getPublicExponent().toByteArray())));
		testCase.key.add(key);
		key = new KeyValueType();
		key.setDSAKeyValue(TestCasePool.createDSA("xxz6", "qqq", "ggg", "yyyy"));
		testCase.key.add(key);
		key = new KeyValueType();
		// The ECDSA coordinates are decimal digit strings, unlike the Base64 RSA values;
		// createECDSA stores them unchanged.
		key.setECDSAKeyValue(TestCasePool.createECDSA("urn:oid:1.2.840.10045.3.1.1", "5922595088151856706638392127820825146781740943019774201480", "3333077238634515163826912101083366752245521657747266021259"));
		testCase.key.add(key);

		// properties
		testCase.properties.setProperty(XmlNames.BPK_BEREICH, "urn:publicid:gv.at:cdid+TEST");
		// These go onto the case's own properties under the bare XmlNames keys, not under the
		// operation-prefixed keys that getProperty reads from the pool.
		testCase.properties.setProperty(XmlNames.BPK_TARGET, "urn:publicid:gv.at:cdid+T1");
		testCase.properties.setProperty(XmlNames.BPK_TARGET, "urn:publicid:gv.at:cdid+T2");
		testCase.properties.setProperty(XmlNames.BPK_BASISZAHL, "000531128185");
		testCase.properties.setProperty(XmlNames.BPK_BASISZAHL, "000314395555");
		testCase.properties.setProperty(XmlNames.BPK_BASISZAHL, "000314395555");
		testCase.properties.setProperty(XmlNames.BPK_BASISZAHL, "000314395555");
		testCase.properties.setProperty(XmlNames.BPK_TEST, "QMnF5BMqFqf9pZ/6UKnoPA48M8g=");
		testCase.properties.setProperty(XmlNames.BPK_PRODUKTION, "3qy6gbqj+4vHCQvhOrYhZUGh35M=");
		testCase.properties.setProperty(XmlNames.SZ_TEST, "LowHNpoxSU0oCecVZmddFQ==");
		testCase.properties.setProperty(XmlNames.SZ_PROD, "RzLLN4RN6B/iMzKGqSds5A==");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "Lv9OxL5qc4B1T2HQthSc7kZ8za28DteYm9FTNJc/SQwkEJlhzlJTeNkYIlAdQfz7om0GPMr9i2mkvpfITLktUgZe97gl2XY9Dyx2CE5h6MGavOpj6HHv7aijyVa7C29BOaytY2c27efHIVN6dcVXutJPERJFZPUfHOl1DHfmZ/A=");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "GPEfKE++32T+qQ2rAkYdfcnlkrO0Q7X10V0tJp1gChm9DtN1lifWIOlEn7/l8yxg7DLcrRFRemz0AoB9nOc7oisrA/0WY53z9L7Ju0BsrPiq30FvCYdp5LLeAW0cYebkVsC2G/o+q6QTzEF++yafXElWSZ1mdvIiy7iFG/CMCXw=");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "HfGP95/ASUVYXhULIwbWB+K92wtXNwqd8vd8UiCYqdEt2XNJ9L3ExJ+nSe3RWnMzZgi5mv6qawrylr8zrtc7Xp65oTzkQu8lzm317RgbWfym8i/PjiTExVNIpXS/Dnqr3cfw+XSit1daxrqAUJ7KQce9JWN9vGtjb2ELXzfwfrM=");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "Cx7jJbdjJ1X4ECWqRgi+wp08OW4CffwHqd2aO6cIhzsSWqvF9J8AjlIZzbUI8gTe3LdvWQ/EMOWhUfEIP9z8eQw88FpaYLfUk3HS5HKSE9fwZ+iToGL/BqloxKkNvzLbvZLHTB+gsscAqa8hS1aK0nyQDntcW9ovcfp82EMzIwA=");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "S3tHgEauo1MsgSqC2fIlkD7QkKyRqV8Gyusq1yEDhtWgVWO41TZz4ZSpHJTT0JCl+abwHtKM6zpIJ09hoHCjIcotDrLTleGVmz4sLTP2/RcWbMctZCjTcy0QkiwByYm6AzYngz6EQXNv3hk45m0pp9Qv+gOVJSv9ShsCIABmRrU=");
		testCase.properties.setProperty(XmlNames.ZMR_FREMDBPK, "ePPpFwIGbmUK2Csl4XkYtlZIoiTtRxUDe4mRgdynAgJK75NVl2mc7/Fqbw+e5wOba7IZICatJmMm8fmNv/t7RIMZjKC2G8qjSgnrc3PPQ/FHK6mDaoqDgU5BRSyfsRdpyhxTWYK/PeaOLemqJEz9IZMJ9DzpFS3xj4wSs7Vk+zo=");

		// add test case
		addTestCase(testCase);
	}
}
