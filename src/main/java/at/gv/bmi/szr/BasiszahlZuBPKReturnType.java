package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; the bPK and the foreign bPKs of one Basiszahl.
 */
public class BasiszahlZuBPKReturnType implements java.io.Serializable {

    private String bPK;
    private FremdBPKType[] fremdBPKs;

    public String getBPK() {
        return bPK;
    }

    public void setBPK(String bPK) {
        this.bPK = bPK;
    }

    public FremdBPKType[] getFremdBPKs() {
        return fremdBPKs;
    }

    public void setFremdBPKs(FremdBPKType[] fremdBPKs) {
        this.fremdBPKs = fremdBPKs;
    }
}
