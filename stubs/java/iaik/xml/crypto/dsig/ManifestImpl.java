// Stand-in for a manifest class of a library that no registry serves: a ds:Manifest element read
// by Apache Santuario, whose References validate against the context it was read with.
package iaik.xml.crypto.dsig;

import iaik.xml.crypto.dom.DOMMarshalContext;

import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.Manifest;

import org.apache.jcp.xml.dsig.internal.dom.DOMManifest;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ManifestImpl implements Manifest {

    private final DOMManifest manifest;

    public ManifestImpl(DOMMarshalContext context, Node manifestElement) throws MarshalException {
        manifest = new DOMManifest((Element) manifestElement, context.getContext(), XMLSignatureFactory.PROVIDER);
    }

    public String getId() {
        return manifest.getId();
    }

    public List getReferences() {
        return manifest.getReferences();
    }

    public boolean isFeatureSupported(String feature) {
        return false;
    }
}
