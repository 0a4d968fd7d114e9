/*
 * Carries the four values of a DSA public key, p, q, g and y, as strings. KeyValueType holds it as
 * one of its three key kinds, and SZRSoapBindingStub registers it as a bean for getIdentityLink.
 */
package at.gv.bmi.szr.key;

/**
 * Bean of the SZR SOAP interface; a DSA public key.
 */
public class DSAKeyValueType implements java.io.Serializable {

    private String p;
    private String q;
    private String g;
    private String y;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
