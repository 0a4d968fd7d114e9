/*
 * Builds a SOAP header carrying PVP information from a file and attaches it to an Axis Call before
 * the call is sent. The version given to the constructor picks the format. Version 1.7 reads the
 * file as PVP data, turns it into a DOM element and adds each child as its own header. Version 1.8
 * parses the file as an XML document and adds its root element as one header.
 */
package at.gv.bmi.szr.client;

import at.gv.bmi.portal.pvp.PVP;
import at.gv.bmi.portal.util.PVPUtils;

import java.io.File;
import java.io.FileInputStream;

import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PVPHeader {

    private float pvpVersion;
    private File pvpFile;

    public PVPHeader(float pvpVersion, File pvpFile) {
        this.pvpFile = pvpFile;
        this.pvpVersion = pvpVersion;
    }

    public void addToCall(Call call) throws Exception {
        // Only the exact float values 1.7f and 1.8f add a header; any other version leaves the
        // call unchanged without error.
        if (pvpVersion == 1.7f)
            addPvp17Header(call);
        else if (pvpVersion == 1.8f)
            addPvp18Header(call);
    }


    //methods for adding the different PVP header versions to a Call object
    private void addPvp17Header(Call call) throws Exception {
        // A missing or unreadable file fails here, before any stream is opened.
        if (pvpFile == null || !pvpFile.canRead()) {
            throw new Exception("Es wurde keine Property-Datei für PVP-Infos gefunden bzw. gesetzt.");
        }

        FileInputStream fis = new FileInputStream(pvpFile);
        PVP pvp = PVP.fromStream(fis);
        // The PVP data must name an authenticating cn; null or empty stops the call, and the
        // message gives the file's canonical path.
        if (pvp.getX_AUTHENTICATE_cn() == null || pvp.getX_AUTHENTICATE_cn().equals("")) {
            throw new Exception("PVP-Informationen in Datei '" + pvpFile.getCanonicalPath() + "' setzen!");
        }

        Element pvpElement = PVPUtils.createHeaderElement(pvp);
        NodeList nl = pvpElement.getChildNodes();
        // Every child node is cast to Element, so the created header element must hold element
        // children only.
        for (int i = 0; i < nl.getLength(); i++) {
            SOAPHeaderElement sh = new SOAPHeaderElement((Element) nl.item(i));
            sh.setPrefix("pvp");
            sh.setNamespaceURI("http://portal.bmi.gv.at/ref/pvp1.7");
            call.addHeader(sh);
        }
    }

    private void addPvp18Header(Call call) throws Exception {
        DOMParser parser = new DOMParser();
        // no DOCTYPE, so no external entities are resolved
        parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        FileInputStream fileInputStream = new FileInputStream(pvpFile);

        InputSource inputSource = new InputSource(fileInputStream);

        parser.parse(inputSource);
        Document document = parser.getDocument();

        SOAPHeaderElement element = new SOAPHeaderElement(document.getDocumentElement());

        call.addHeader(element);
    }

}
