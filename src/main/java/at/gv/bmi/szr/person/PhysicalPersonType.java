/*
 * Describes the natural person sent inside PersonInfoType: the name, date and place of birth,
 * nationality, sex and an identification. The values are kept as plain strings or nested beans and
 * are never parsed or checked here. A format such as that of the date of birth is therefore
 * whatever the caller sets, and it travels unchanged as a bean property through Axis.
 */
package at.gv.bmi.szr.person;

/**
 * Bean of the SZR SOAP interface; a natural person.
 */
public class PhysicalPersonType implements java.io.Serializable {

    private PersonNameType name;
    private String dateOfBirth;
    private String placeOfBirth;
    private String nationality;
    private String sex;
    private IdentificationType identification;

    public PersonNameType getName() {
        return name;
    }

    public void setName(PersonNameType name) {
        this.name = name;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public IdentificationType getIdentification() {
        return identification;
    }

    public void setIdentification(IdentificationType identification) {
        this.identification = identification;
    }
}
