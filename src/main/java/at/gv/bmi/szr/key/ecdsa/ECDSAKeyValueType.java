package at.gv.bmi.szr.key.ecdsa;

/**
 * Bean of the SZR SOAP interface; an ECDSA public key: the curve and the point.
 */
public class ECDSAKeyValueType implements java.io.Serializable {

    private DomainParamsType domainParameters;
    private ECPointType publicKey;

    public DomainParamsType getDomainParameters() {
        return domainParameters;
    }

    public void setDomainParameters(DomainParamsType domainParameters) {
        this.domainParameters = domainParameters;
    }

    public ECPointType getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(ECPointType publicKey) {
        this.publicKey = publicKey;
    }
}
