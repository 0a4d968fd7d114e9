/*
 * Wraps one public key for getIdentityLink, with one slot each for RSA, DSA and ECDSA key values.
 * The setters do not clear the other slots, so the caller decides which slot to fill and leaves
 * the others null.
 */
package at.gv.bmi.szr.key;

/**
 * Bean of the SZR SOAP interface; one public key, RSA, DSA or ECDSA.
 */
public class KeyValueType implements java.io.Serializable {

    private RSAKeyValueType rSAKeyValue;
    private DSAKeyValueType dSAKeyValue;
    private at.gv.bmi.szr.key.ecdsa.ECDSAKeyValueType eCDSAKeyValue;

    public RSAKeyValueType getRSAKeyValue() {
        return rSAKeyValue;
    }

    public void setRSAKeyValue(RSAKeyValueType rSAKeyValue) {
        this.rSAKeyValue = rSAKeyValue;
    }

    public DSAKeyValueType getDSAKeyValue() {
        return dSAKeyValue;
    }

    public void setDSAKeyValue(DSAKeyValueType dSAKeyValue) {
        this.dSAKeyValue = dSAKeyValue;
    }

    public at.gv.bmi.szr.key.ecdsa.ECDSAKeyValueType getECDSAKeyValue() {
        return eCDSAKeyValue;
    }

    public void setECDSAKeyValue(at.gv.bmi.szr.key.ecdsa.ECDSAKeyValueType eCDSAKeyValue) {
        this.eCDSAKeyValue = eCDSAKeyValue;
    }
}
