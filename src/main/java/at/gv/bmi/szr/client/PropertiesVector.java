package at.gv.bmi.szr.client;

import java.util.Vector;

/**
 * Properties that may hold several values per key, as the options of the command line and the
 * properties of a test case do. getProperty gives the first value, getAllProperties all of them
 * in the order they were set.
 */
public class PropertiesVector extends HashVector {

    private static final long serialVersionUID = -4105826379441938553L;

    /** Adds the value to the values of the key. */
    public void setProperty(String key, String value) {
        put(key, value);
    }

    /**
     * @param enforceSingle true: the value replaces all values stored so far for the key
     */
    public void setProperty(String key, String value, boolean enforceSingle) {
        put(key, value, enforceSingle);
    }

    public String getProperty(String key) {
        return (String) get(key);
    }

    public String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    /** All values of the key, empty when there are none. */
    public String[] getAllProperties(String key) {
        Vector all = getAll(key);
        return (String[]) all.toArray(new String[all.size()]);
    }
}
