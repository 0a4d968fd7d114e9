package at.gv.bmi.szr.person;

/**
 * Bean of the SZR SOAP interface; street, building number and unit of a postal address.
 */
public class DeliveryAddressType implements java.io.Serializable {

    private String streetName;
    private String buildingNumber;
    private String unit;

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
