// Stand-in for a certificate class of a library that no registry serves: a certificate read by
// the JDK from DER bytes or a stream. Its names read most specific part first, with commas and no
// spaces, the e-mail as EMAIL and the serial number as serialNumber.
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public class X509Certificate {

    private static final Map KEYWORDS = new HashMap();
    static {
        KEYWORDS.put("1.2.840.113549.1.9.1", "EMAIL");
        KEYWORDS.put("2.5.4.5", "serialNumber");
    }

    final java.security.cert.X509Certificate cert;

    public X509Certificate(byte[] der) throws CertificateException {
        this(new ByteArrayInputStream(der));
    }

    public X509Certificate(InputStream in) throws CertificateException {
        cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    public PublicKey getPublicKey() {
        return cert.getPublicKey();
    }

    public Principal getSubjectDN() {
        return new Name(cert.getSubjectX500Principal());
    }

    public Principal getIssuerDN() {
        return new Name(cert.getIssuerX500Principal());
    }

    /** A distinguished name; two are equal when they name the same. */
    static final class Name implements Principal {

        private final X500Principal principal;

        Name(X500Principal principal) {
            this.principal = principal;
        }

        public String getName() {
            return principal.getName(X500Principal.RFC2253, KEYWORDS);
        }

        public boolean equals(Object o) {
            return o instanceof Name && principal.equals(((Name) o).principal);
        }

        public int hashCode() {
            return principal.hashCode();
        }

        public String toString() {
            return getName();
        }
    }
}
