// Stand-in for an XML signature provider of a library that no registry serves: registered by the
// client, it offers nothing itself; iaik.xml.crypto.dsig hands the work on to Apache Santuario.
package iaik.xml.crypto;

public class XSecProvider extends java.security.Provider {

    private static final long serialVersionUID = 1L;

    public XSecProvider() {
        super("XSec", 1.0, "stand-in: XML signatures come from Apache Santuario");
    }
}
