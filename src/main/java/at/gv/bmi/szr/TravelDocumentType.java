package at.gv.bmi.szr;

/**
 * Bean of the SZR SOAP interface; a travel document; the client sends it empty.
 */
public class TravelDocumentType implements java.io.Serializable {
}
