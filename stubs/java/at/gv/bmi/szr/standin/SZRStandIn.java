// Stand-in for the SZR SOAP service, which can't be had here. It answers from the register
// stubs/register.csv: bPK = Base64(SHA-1(Stammzahl + "+" + area)); a foreign bPK is the person's
// bPK for the target area, RSA-OAEP encrypted with the key of keys/fremdbpks.jks whose alias is
// the area's last two characters. Faults: F230 unknown person or Basiszahl, F231 bPK not the
// person's, F232 no candidate Basiszahl matches, F233 foreign bPK can't be made or decrypted.
package at.gv.bmi.szr.standin;

import at.gv.bmi.szr.BasiszahlZuBPKReturnType;
import at.gv.bmi.szr.FremdBPKRequestType;
import at.gv.bmi.szr.FremdBPKType;
import at.gv.bmi.szr.IdentityLinkType;
import at.gv.bmi.szr.PersonInfoType;
import at.gv.bmi.szr.SZR;
import at.gv.bmi.szr.ZMRAnwendungsIntegrationReturnType;
import at.gv.bmi.szr.client.CsvStringTokenizer;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.person.PhysicalPersonType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.log4j.Logger;

public class SZRStandIn implements SZR {

    private static Logger logger = Logger.getLogger(SZRStandIn.class);

    /** Area of the foreign bPKs that ZMRAnwendungsIntegration takes, decrypted with its key. */
    static final String ZMR_AREA = "urn:publicid:gv.at:cdid+ZP";

    private static final String OAEP = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    /** A person of the register. */
    static class Person {
        String familyName, givenName, dateOfBirth, basiszahl, szTest, szProd, plz, ort, strasse, hausnr;

        String stammzahl(boolean productive) {
            return productive ? szProd : szTest;
        }

        String bpk(String area, boolean productive) throws RemoteException {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-1").digest((stammzahl(productive) + "+" + area).getBytes("UTF-8"));
                return Base64.getEncoder().encodeToString(hash);
            } catch (Exception e) {
                throw AxisFault.makeFault(e);
            }
        }
    }

    static List register() throws RemoteException {
        List persons = new ArrayList();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream("stubs/register.csv"), "UTF-8"));
            for (String line; (line = r.readLine()) != null;) {
                if (line.startsWith("#") || line.trim().length() == 0)
                    continue;
                CsvStringTokenizer tok = new CsvStringTokenizer(line, ';');
                Person p = new Person();
                p.familyName = tok.nextToken(); p.givenName = tok.nextToken(); p.dateOfBirth = tok.nextToken();
                p.basiszahl = tok.nextToken(); p.szTest = tok.nextToken(); p.szProd = tok.nextToken();
                p.plz = tok.nextToken(); p.ort = tok.nextToken(); p.strasse = tok.nextToken(); p.hausnr = tok.nextToken();
                persons.add(p);
            }
            r.close();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return persons;
    }

    static AxisFault fault(String code, String message) {
        return new AxisFault(new QName("urn:SZRServices", code), message, null, null);
    }

    /** Whether this server plays the productive system; logs the request and its SOAP headers. */
    private static boolean request(String operation) {
        MessageContext mc = MessageContext.getCurrentContext();
        StringBuffer headers = new StringBuffer();
        try {
            for (Iterator it = mc.getRequestMessage().getSOAPEnvelope().getHeaders().iterator(); it.hasNext();)
                headers.append(' ').append(((SOAPHeaderElement) it.next()).getName());
        } catch (AxisFault e) {
            headers.append(" ?");
        }
        logger.info("SZR stand-in: " + operation + ", SOAP headers:" + headers);
        return "true".equals(mc.getService().getOption("productive"));
    }

    private Person find(PersonInfoType personInfo, boolean productive) throws RemoteException {
        PhysicalPersonType pp = personInfo == null ? null : personInfo.getPerson();
        if (pp != null) {
            boolean byBPK = pp.getIdentification() != null && pp.getIdentification().getType() != null
                    && pp.getIdentification().getValue() != null;
            for (Iterator it = register().iterator(); it.hasNext();) {
                Person p = (Person) it.next();
                if (byBPK ? p.bpk(pp.getIdentification().getType(), productive).equals(pp.getIdentification().getValue())
                        : pp.getName() != null && p.familyName.equals(pp.getName().getFamilyName())
                                && p.givenName.equals(pp.getName().getGivenName()) && p.dateOfBirth.equals(pp.getDateOfBirth()))
                    return p;
            }
        }
        throw fault("F230", "Person nicht gefunden");
    }

    private Person byBasiszahl(String basiszahl) throws RemoteException {
        for (Iterator it = register().iterator(); it.hasNext();) {
            Person p = (Person) it.next();
            if (p.basiszahl.equals(basiszahl))
                return p;
        }
        return null;
    }

    private static KeyStore fremdbpkKeys() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("keys/fremdbpks.jks")) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks;
    }

    /** The person's bPK for each target area, encrypted with the area's certificate. */
    private FremdBPKType[] fremdBPKs(Person p, FremdBPKRequestType[] targets, boolean productive) throws RemoteException {
        FremdBPKType[] result = new FremdBPKType[targets == null ? 0 : targets.length];
        try {
            KeyStore keys = fremdbpkKeys();
            Cipher cipher = Cipher.getInstance(OAEP);
            for (int i = 0; i < result.length; i++) {
                String area = targets[i].getBereichsKennung();
                Certificate cert = area.length() < 2 ? null : keys.getCertificate(area.substring(area.length() - 2));
                if (cert == null)
                    throw fault("F233", "Kein Schlüssel für Bereich " + area);
                cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
                result[i] = new FremdBPKType();
                result[i].setBereichsKennung(area);
                result[i].setFremdBPK(Base64.getEncoder().encodeToString(cipher.doFinal(p.bpk(area, productive).getBytes("UTF-8"))));
            }
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    public String getVersion(String in) throws RemoteException {
        request("getVersion");
        return (String) MessageContext.getCurrentContext().getService().getOption("version");
    }

    public String getBPK(PersonInfoType personInfo, String bereich) throws RemoteException {
        boolean productive = request("getBPK");
        return find(personInfo, productive).bpk(bereich, productive);
    }

    public String getStammzahl(PersonInfoType personInfo) throws RemoteException {
        boolean productive = request("getStammzahl");
        return find(personInfo, productive).stammzahl(productive);
    }

    public IdentityLinkType getIdentityLink(PersonInfoType personInfo, KeyValueType[] keyValue) throws RemoteException {
        boolean productive = request("getIdentityLink");
        // the signature covers the assertion's white space: no pretty printing of the answer
        MessageContext.getCurrentContext().setProperty(AxisEngine.PROP_DISABLE_PRETTY_XML, Boolean.TRUE);
        return IdentityLinkSigner.identityLink(find(personInfo, productive), keyValue, productive);
    }

    public FremdBPKType[] transformBPK(PersonInfoType personInfo, String bpk, String bereich, String reason, FremdBPKRequestType[] targets) throws RemoteException {
        boolean productive = request("transformBPK");
        Person p = find(personInfo, productive);
        if (!p.bpk(bereich, productive).equals(bpk))
            throw fault("F231", "bPK gehört nicht zur Person");
        return fremdBPKs(p, targets, productive);
    }

    public String BPKzuBasiszahl(String bereich, String bpk, String[] basiszahlen) throws RemoteException {
        boolean productive = request("BPKzuBasiszahl");
        for (int i = 0; basiszahlen != null && i < basiszahlen.length; i++) {
            Person p = byBasiszahl(basiszahlen[i]);
            if (p != null && p.bpk(bereich, productive).equals(bpk))
                return basiszahlen[i];
        }
        throw fault("F232", "Keine der Basiszahlen gehört zur bPK");
    }

    public BasiszahlZuBPKReturnType[] basiszahlZuBPK(String[] basiszahlen, String bereich, FremdBPKRequestType[] targets) throws RemoteException {
        boolean productive = request("basiszahlZuBPK");
        BasiszahlZuBPKReturnType[] result = new BasiszahlZuBPKReturnType[basiszahlen.length];
        for (int i = 0; i < result.length; i++) {
            Person p = byBasiszahl(basiszahlen[i]);
            if (p == null)
                throw fault("F230", "Basiszahl " + basiszahlen[i] + " nicht gefunden");
            result[i] = new BasiszahlZuBPKReturnType();
            result[i].setBPK(p.bpk(bereich, productive));
            result[i].setFremdBPKs(fremdBPKs(p, targets, productive));
        }
        return result;
    }

    public ZMRAnwendungsIntegrationReturnType[] ZMRAnwendungsIntegration(String bereich, FremdBPKRequestType[] targets, String[] fremdBPKs) throws RemoteException {
        boolean productive = request("ZMRAnwendungsIntegration");
        ZMRAnwendungsIntegrationReturnType[] result = new ZMRAnwendungsIntegrationReturnType[fremdBPKs.length];
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(OAEP);
            cipher.init(Cipher.DECRYPT_MODE, fremdbpkKeys().getKey(ZMR_AREA.substring(ZMR_AREA.length() - 2), "changeit".toCharArray()));
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        for (int i = 0; i < result.length; i++) {
            String bpk;
            try {
                bpk = new String(cipher.doFinal(Base64.getMimeDecoder().decode(fremdBPKs[i])), "UTF-8");
            } catch (Exception e) {
                throw fault("F233", "Fremd-bPK kann nicht entschlüsselt werden: " + e);
            }
            PersonInfoType pi = new PersonInfoType();
            pi.setPerson(new PhysicalPersonType());
            pi.getPerson().setIdentification(new at.gv.bmi.szr.person.IdentificationType());
            pi.getPerson().getIdentification().setType(ZMR_AREA);
            pi.getPerson().getIdentification().setValue(bpk);
            Person p = find(pi, productive);
            result[i] = new ZMRAnwendungsIntegrationReturnType();
            result[i].setBPK(p.bpk(bereich, productive));
            result[i].setFremdBPKs(fremdBPKs(p, targets, productive));
        }
        return result;
    }
}
