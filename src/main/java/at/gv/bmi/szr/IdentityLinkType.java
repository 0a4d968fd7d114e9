package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; the signed identity link (assertion) and the person data it was made for.
 */
public class IdentityLinkType implements java.io.Serializable {

    private org.w3c.dom.Element assertion;
    private PersonInfoType personInfo;

    public org.w3c.dom.Element getAssertion() {
        return assertion;
    }

    public void setAssertion(org.w3c.dom.Element assertion) {
        this.assertion = assertion;
    }

    public PersonInfoType getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfoType personInfo) {
        this.personInfo = personInfo;
    }
}
