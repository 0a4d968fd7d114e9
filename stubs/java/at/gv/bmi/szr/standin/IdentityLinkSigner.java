// Part of the SZR stand-in (stubs/): makes the identity link, an assertion with the person's
// name, date of birth, Stammzahl and public keys, signed enveloped (RSA-SHA256, exclusive
// canonicalization) with the JDK's XML signature API, with a ds:Manifest in a ds:Object. The keys
// are stand-ins: stubs/keys/signer-test.jks (self-signed) and signer-prod.jks (a stand-in chain).
package at.gv.bmi.szr.standin;

import at.gv.bmi.szr.IdentityLinkType;
import at.gv.bmi.szr.PersonInfoType;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.person.DeliveryAddressType;
import at.gv.bmi.szr.person.PersonNameType;
import at.gv.bmi.szr.person.PhysicalPersonType;
import at.gv.bmi.szr.person.PostalAddressType;

import java.io.FileInputStream;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class IdentityLinkSigner {

    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";
    private static final String SAML = "urn:oasis:names:tc:SAML:1.0:assertion";
    private static final String PR = "http://reference.e-government.gv.at/namespace/persondata/20020228#";
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
    private static final String ECDSA = "http://www.w3.org/2001/04/xmldsig-more#";

    static IdentityLinkType identityLink(SZRStandIn.Person p, KeyValueType[] keys, boolean productive) throws RemoteException {
        try {
            IdentityLinkType link = new IdentityLinkType();
            link.setAssertion(sign(assertion(p, keys, productive), productive));
            PersonInfoType pi = new PersonInfoType();
            pi.setPerson(new PhysicalPersonType());
            pi.getPerson().setName(new PersonNameType());
            pi.getPerson().getName().setFamilyName(p.familyName);
            pi.getPerson().getName().setGivenName(p.givenName);
            pi.getPerson().setDateOfBirth(p.dateOfBirth);
            pi.setRegularDomicile(new PostalAddressType());
            pi.getRegularDomicile().setPostalCode(p.plz);
            pi.getRegularDomicile().setMunicipality(p.ort);
            pi.getRegularDomicile().setDeliveryAddress(new DeliveryAddressType());
            pi.getRegularDomicile().getDeliveryAddress().setStreetName(p.strasse.length() > 0 ? p.strasse : null);
            pi.getRegularDomicile().getDeliveryAddress().setBuildingNumber(p.hausnr);
            link.setPersonInfo(pi);
            return link;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    private static Element add(Element parent, String ns, String name, String text) {
        Element e = parent.getOwnerDocument().createElementNS(ns, name);
        if (text != null)
            e.appendChild(parent.getOwnerDocument().createTextNode(text));
        parent.appendChild(e);
        return e;
    }

    private static Element assertion(SZRStandIn.Person p, KeyValueType[] keys, boolean productive) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        Element assertion = doc.createElementNS(SAML, "saml:Assertion");
        assertion.setAttributeNS(XMLNS, "xmlns:saml", SAML);
        assertion.setAttributeNS(XMLNS, "xmlns:pr", PR);
        assertion.setAttributeNS(XMLNS, "xmlns:dsig", DSIG);
        assertion.setAttributeNS(XMLNS, "xmlns:ecdsa", ECDSA);
        doc.appendChild(assertion);
        Element person = add(assertion, PR, "pr:Person", null);
        Element id = add(person, PR, "pr:Identification", null);
        add(id, PR, "pr:Value", p.stammzahl(productive));
        add(id, PR, "pr:Type", "urn:publicid:gv.at:baseid");
        Element name = add(person, PR, "pr:Name", null);
        add(name, PR, "pr:GivenName", p.givenName);
        add(name, PR, "pr:FamilyName", p.familyName);
        add(person, PR, "pr:DateOfBirth", p.dateOfBirth);
        for (int i = 0; keys != null && i < keys.length; i++) {
            Element kv = add(assertion, DSIG, "dsig:KeyValue", null);
            if (keys[i].getRSAKeyValue() != null) {
                Element rsa = add(kv, DSIG, "dsig:RSAKeyValue", null);
                add(rsa, DSIG, "dsig:Modulus", keys[i].getRSAKeyValue().getModulus());
                add(rsa, DSIG, "dsig:Exponent", keys[i].getRSAKeyValue().getExponent());
            } else if (keys[i].getDSAKeyValue() != null) {
                Element dsa = add(kv, DSIG, "dsig:DSAKeyValue", null);
                add(dsa, DSIG, "dsig:P", keys[i].getDSAKeyValue().getP());
                add(dsa, DSIG, "dsig:Q", keys[i].getDSAKeyValue().getQ());
                add(dsa, DSIG, "dsig:G", keys[i].getDSAKeyValue().getG());
                add(dsa, DSIG, "dsig:Y", keys[i].getDSAKeyValue().getY());
            } else if (keys[i].getECDSAKeyValue() != null) {
                Element ec = add(kv, ECDSA, "ecdsa:ECDSAKeyValue", null);
                add(ec, ECDSA, "ecdsa:NamedCurve", keys[i].getECDSAKeyValue().getDomainParameters().getNamedCurve().getURN());
                add(ec, ECDSA, "ecdsa:X", keys[i].getECDSAKeyValue().getPublicKey().getX().getValue());
                add(ec, ECDSA, "ecdsa:Y", keys[i].getECDSAKeyValue().getPublicKey().getY().getValue());
            }
        }
        return assertion;
    }

    private static Element sign(Element assertion, boolean productive) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(productive ? "stubs/keys/signer-prod.jks" : "stubs/keys/signer-test.jks")) {
            ks.load(in, "changeit".toCharArray());
        }
        PrivateKey key = (PrivateKey) ks.getKey("signer", "changeit".toCharArray());

        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        DigestMethod sha256 = fac.newDigestMethod(DigestMethod.SHA256, null);
        List transforms = Arrays.asList(new Transform[] {
                fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                fac.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null) });
        Reference manifestRef = fac.newReference("", sha256, transforms, null, null);
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        fac.newXMLSignature(
                fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                        fac.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
                        Collections.singletonList(fac.newReference("", sha256, transforms, null, null))),
                kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(ks.getCertificate("signer"))))),
                Collections.singletonList(fac.newXMLObject(Collections.singletonList(fac.newManifest(Collections.singletonList(manifestRef))), null, null, null)),
                null, null).sign(new DOMSignContext(key, assertion));
        return assertion;
    }
}
