package at.gv.bmi.szr.key.ecdsa;

/**
 * Bean of the SZR SOAP interface; a point of an elliptic curve.
 */
public class ECPointType implements java.io.Serializable {

    private PrimeFieldElemType x;
    private PrimeFieldElemType y;

    public PrimeFieldElemType getX() {
        return x;
    }

    public void setX(PrimeFieldElemType x) {
        this.x = x;
    }

    public PrimeFieldElemType getY() {
        return y;
    }

    public void setY(PrimeFieldElemType y) {
        this.y = y;
    }
}
