package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; a request for a foreign bPK: the target area and the authority (VKZ) asking.
 */
public class FremdBPKRequestType implements java.io.Serializable {

    private String bereichsKennung;
    private String vKZ;

    public String getBereichsKennung() {
        return bereichsKennung;
    }

    public void setBereichsKennung(String bereichsKennung) {
        this.bereichsKennung = bereichsKennung;
    }

    public String getVKZ() {
        return vKZ;
    }

    public void setVKZ(String vKZ) {
        this.vKZ = vKZ;
    }
}
