package at.gv.bmi.szr.key.ecdsa;

/**
 * Bean of the SZR SOAP interface; the domain parameters of an ECDSA key.
 */
public class DomainParamsType implements java.io.Serializable {

    private NamedCurveType namedCurve;

    public NamedCurveType getNamedCurve() {
        return namedCurve;
    }

    public void setNamedCurve(NamedCurveType namedCurve) {
        this.namedCurve = namedCurve;
    }
}
