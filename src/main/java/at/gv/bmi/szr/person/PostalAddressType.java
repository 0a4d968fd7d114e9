/*
 * Holds the regular domicile of PersonInfoType: the postal code, the municipality and a nested
 * DeliveryAddressType with street, building number and unit. The nested address may be null, and
 * nothing here checks any value before Axis serializes the bean by its getters.
 */
package at.gv.bmi.szr.person;

/**
 * Bean of the SZR SOAP interface; a postal address.
 */
public class PostalAddressType implements java.io.Serializable {

    private String postalCode;
    private String municipality;
    private DeliveryAddressType deliveryAddress;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public DeliveryAddressType getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddressType deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
