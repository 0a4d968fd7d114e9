package at.gv.bmi.szr;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out the SZR port for an endpoint.
 */
public class SZRServiceLocator extends Service {

    private static final long serialVersionUID = 3902837440925713517L;

    public SZR getSZR(URL endpoint) throws ServiceException {
        return new SZRSoapBindingStub(endpoint, this);
    }
}
