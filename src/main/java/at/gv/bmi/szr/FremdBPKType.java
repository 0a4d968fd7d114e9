package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; a foreign bPK, encrypted for its target area.
 */
public class FremdBPKType implements java.io.Serializable {

    private String bereichsKennung;
    private String fremdBPK;

    public String getBereichsKennung() {
        return bereichsKennung;
    }

    public void setBereichsKennung(String bereichsKennung) {
        this.bereichsKennung = bereichsKennung;
    }

    public String getFremdBPK() {
        return fremdBPK;
    }

    public void setFremdBPK(String fremdBPK) {
        this.fremdBPK = fremdBPK;
    }
}
