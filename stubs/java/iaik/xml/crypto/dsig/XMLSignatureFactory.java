// Stand-in for a signature factory of a library that no registry serves: reads XML signatures
// through the JSR 105 factory of Apache Santuario.
package iaik.xml.crypto.dsig;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLValidateContext;

import org.apache.jcp.xml.dsig.internal.dom.XMLDSigRI;

public class XMLSignatureFactory {

    static final XMLDSigRI PROVIDER = new XMLDSigRI();

    private final javax.xml.crypto.dsig.XMLSignatureFactory factory;

    private XMLSignatureFactory(javax.xml.crypto.dsig.XMLSignatureFactory factory) {
        this.factory = factory;
    }

    public static XMLSignatureFactory getInstance(String mechanismType) {
        return new XMLSignatureFactory(javax.xml.crypto.dsig.XMLSignatureFactory.getInstance(mechanismType, PROVIDER));
    }

    public XMLSignature unmarshalXMLSignature(XMLValidateContext context) throws MarshalException {
        return factory.unmarshalXMLSignature(context);
    }
}
