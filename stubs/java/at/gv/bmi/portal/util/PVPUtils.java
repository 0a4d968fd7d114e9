// Stand-in for the portal library's PVP helper, which no registry serves: the PVP 1.7 entries as
// one element with a child element per entry.
package at.gv.bmi.portal.util;

import at.gv.bmi.portal.pvp.PVP;

import java.util.Iterator;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PVPUtils {

    public static final String NAMESPACE = "http://portal.bmi.gv.at/ref/pvp1.7";

    public static Element createHeaderElement(PVP pvp) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Element header = doc.createElementNS(NAMESPACE, "pvp:pvpToken");
        for (Iterator it = new TreeMap(pvp.getEntries()).entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            Element child = doc.createElementNS(NAMESPACE, "pvp:" + entry.getKey());
            child.appendChild(doc.createTextNode((String) entry.getValue()));
            header.appendChild(child);
        }
        return header;
    }
}
