// Stand-in for a chain verifier of a library that no registry serves: a chain passes when each
// certificate is valid now and signed by the next one, and the last one is trusted.
package iaik.x509;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

public class SimpleChainVerifier {

    private final List trusted = new ArrayList();

    public void addTrustedCertificate(X509Certificate cert) {
        trusted.add(cert.cert);
    }

    public void verifyChain(X509Certificate[] chain) throws Exception {
        for (int i = 0; i < chain.length; i++) {
            chain[i].cert.checkValidity();
            chain[i].cert.verify((i + 1 < chain.length ? chain[i + 1] : chain[i]).getPublicKey());
        }
        if (!trusted.contains(chain[chain.length - 1].cert))
            throw new CertificateException("Chain ends in an untrusted certificate");
    }
}
