package at.gv.bmi.szr.person;

/**
 * Bean of the SZR SOAP interface; the name of a person.
 */
public class PersonNameType implements java.io.Serializable {

    private String givenName;
    private String familyName;

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
