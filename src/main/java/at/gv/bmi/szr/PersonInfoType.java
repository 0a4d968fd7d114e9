/*
 * Holds the three parts of a person request sent to the SZR service: the natural person, the
 * regular domicile address and the travel document. Each field is a plain bean reference with no
 * checks, so any of them may be null. SZRSoapBindingStub registers this class so that Axis
 * serializes it through its getters and setters.
 */
package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; the person, the regular domicile and the travel document of a request.
 */
public class PersonInfoType implements java.io.Serializable {

    private at.gv.bmi.szr.person.PhysicalPersonType person;
    private at.gv.bmi.szr.person.PostalAddressType regularDomicile;
    private TravelDocumentType travelDocument;

    public at.gv.bmi.szr.person.PhysicalPersonType getPerson() {
        return person;
    }

    public void setPerson(at.gv.bmi.szr.person.PhysicalPersonType person) {
        this.person = person;
    }

    public at.gv.bmi.szr.person.PostalAddressType getRegularDomicile() {
        return regularDomicile;
    }

    public void setRegularDomicile(at.gv.bmi.szr.person.PostalAddressType regularDomicile) {
        this.regularDomicile = regularDomicile;
    }

    public TravelDocumentType getTravelDocument() {
        return travelDocument;
    }

    public void setTravelDocument(TravelDocumentType travelDocument) {
        this.travelDocument = travelDocument;
    }
}
