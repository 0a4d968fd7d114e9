package at.gv.bmi.szr.client;

import at.gv.bmi.szr.PersonInfoType;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.key.RSAKeyValueType;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the data for one test case: its name, operations, expected fault code, public keys,
 * comment, person data and properties. The fields are package-visible, and the getters read them.
 */
public class TestCase {

    private String name;

    String[] operations;

    String faultCode;

    Vector key;  //specifies the public key for one test case as Keyvalue objects

    String comment;

    PersonInfoType personInfo;

    PropertiesVector properties;

    /**
     * Starts with empty person data, properties, operations and key list, so the getters work
     * before anything is filled in.
     */
    TestCase(String name) {
        this.name = name;
        this.personInfo = new PersonInfoType();
        properties = new PropertiesVector();
        this.operations = new String[0];
        this.key = new Vector();
    }

    /**
     * Copies the key list in order into an array. Every entry must be a KeyValueType, and an empty
     * list gives a zero-length array.
     */
    public KeyValueType[] getKeyArray() {
        KeyValueType[] retArray = new KeyValueType[key.size()];
        for (int j = 0; j < retArray.length; j++) {
            retArray[j] = (KeyValueType) key.get(j);
        }
        return retArray;
    }

    public String toString() {
        try {
            // Shows "name (given family, birth date)". If the person or name is missing, the
            // NullPointerException drops back to personInfo's own text.
            return name + " (" +
                    personInfo.getPerson().getName().getGivenName() + " " +
                    personInfo.getPerson().getName().getFamilyName() + ", " +
                    personInfo.getPerson().getDateOfBirth() + ")";
        } catch (NullPointerException e) {
            return personInfo.toString();
        }
    }

    public String getProperty(String propName) {
        return getProperty(propName, null);
    }

    public String getProperty(String propName, String defaultValue) {
        return properties.getProperty(propName, defaultValue);
    }

    /** Returns all values of a property which may occur multiple times in
     * the properties of this test case.
     */
    public String[] getAllProperties(String propName) {
        return properties.getAllProperties(propName);
    }

    /**
     * Scans the keys in list order and returns the RSA value of the first key that has one, or
     * null if none do or the list is empty.
     */
    public RSAKeyValueType getFirstRSAKey() {
        Iterator keyIt = key.iterator();
        KeyValueType currentKey = null;
        while (keyIt.hasNext()) {
            currentKey = (KeyValueType) keyIt.next();
            if (currentKey.getRSAKeyValue() != null) {
                return currentKey.getRSAKeyValue();
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
