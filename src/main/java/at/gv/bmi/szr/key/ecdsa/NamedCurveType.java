package at.gv.bmi.szr.key.ecdsa;

/**
 * Bean of the SZR SOAP interface; a named curve, given by its URN.
 */
public class NamedCurveType implements java.io.Serializable {

    private String uRN;

    public String getURN() {
        return uRN;
    }

    public void setURN(String uRN) {
        this.uRN = uRN;
    }
}
