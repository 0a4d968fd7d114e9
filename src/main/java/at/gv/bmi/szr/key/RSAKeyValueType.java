package at.gv.bmi.szr.key;

/**
 * Bean of the SZR SOAP interface; an RSA public key, modulus and exponent in Base64.
 */
public class RSAKeyValueType implements java.io.Serializable {

    private String modulus;
    private String exponent;

    public String getModulus() {
        return modulus;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }
}
