package at.gv.bmi.szr.key.ecdsa;

/**
 * Bean of the SZR SOAP interface; an element of a prime field, as a decimal number.
 */
public class PrimeFieldElemType implements java.io.Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
