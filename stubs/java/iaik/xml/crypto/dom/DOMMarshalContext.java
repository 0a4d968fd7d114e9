// Stand-in for a context class of a library that no registry serves: carries the validate
// context that a manifest is read and validated with.
package iaik.xml.crypto.dom;

import javax.xml.crypto.dsig.dom.DOMValidateContext;

public class DOMMarshalContext {

    private final DOMValidateContext context;

    public DOMMarshalContext(DOMValidateContext context) {
        this.context = context;
    }

    public DOMValidateContext getContext() {
        return context;
    }
}
