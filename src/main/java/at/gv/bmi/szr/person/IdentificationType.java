package at.gv.bmi.szr.person;

/**
 * Bean of the SZR SOAP interface; an identification of a person: its type (e.g. an area) and value (e.g. a bPK).
 */
public class IdentificationType implements java.io.Serializable {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
