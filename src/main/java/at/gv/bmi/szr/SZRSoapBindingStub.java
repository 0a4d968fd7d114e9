/*
 * Implements the SZR interface on an Axis client stub. Each of the eight operations packs its
 * arguments into an Object array and passes it to invoke, together with the operation name and the
 * expected return class. invoke builds a new Call for every request, registers the bean types from
 * BEANS, targets the endpoint given to the constructor and adds the PVP header if one is set. The
 * stored header is shared by every later call on the same stub until setPVPHeader replaces it or
 * sets it to null.
 */
package at.gv.bmi.szr;

import at.gv.bmi.szr.client.PVPHeader;
import at.gv.bmi.szr.key.DSAKeyValueType;
import at.gv.bmi.szr.key.KeyValueType;
import at.gv.bmi.szr.key.RSAKeyValueType;
import at.gv.bmi.szr.key.ecdsa.DomainParamsType;
import at.gv.bmi.szr.key.ecdsa.ECDSAKeyValueType;
import at.gv.bmi.szr.key.ecdsa.ECPointType;
import at.gv.bmi.szr.key.ecdsa.NamedCurveType;
import at.gv.bmi.szr.key.ecdsa.PrimeFieldElemType;
import at.gv.bmi.szr.person.DeliveryAddressType;
import at.gv.bmi.szr.person.IdentificationType;
import at.gv.bmi.szr.person.PersonNameType;
import at.gv.bmi.szr.person.PhysicalPersonType;
import at.gv.bmi.szr.person.PostalAddressType;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Client of the SZR service: each operation is one RPC call through Axis, carrying the PVP
 * header when one is set.
 */
public class SZRSoapBindingStub extends org.apache.axis.client.Stub implements SZR {

    /** Namespace of the operations and of the bean types. */
    public static final String NAMESPACE = "urn:SZRServices";

    /**
     * registerTypes maps exactly these classes, including nested ones such as the key and address
     * beans, so any bean type an operation sends or receives must be listed here to get a bean
     * serializer.
     */
    private static final Class[] BEANS = { PersonInfoType.class, TravelDocumentType.class, IdentityLinkType.class,
            FremdBPKRequestType.class, FremdBPKType.class, BasiszahlZuBPKReturnType.class,
            ZMRAnwendungsIntegrationReturnType.class, KeyValueType.class, RSAKeyValueType.class,
            DSAKeyValueType.class, ECDSAKeyValueType.class, DomainParamsType.class, NamedCurveType.class,
            ECPointType.class, PrimeFieldElemType.class, PhysicalPersonType.class, PersonNameType.class,
            IdentificationType.class, PostalAddressType.class, DeliveryAddressType.class };

    /**
     * Null until setPVPHeader is called; while it is null, invoke sends no PVP header.
     */
    private PVPHeader pvpHeader;

    /**
     * Keeps the service and endpoint in the fields inherited from Stub; invoke reads
     * cachedEndpoint on every call.
     */
    public SZRSoapBindingStub(URL endpoint, javax.xml.rpc.Service service) {
        this.service = service;
        this.cachedEndpoint = endpoint;
    }

    /** Maps every bean of the interface to its type in NAMESPACE; the service uses it too. */
    public static void registerTypes(TypeMapping tm) {
        for (int i = 0; i < BEANS.length; i++) {
            String name = BEANS[i].getName();
            // The XML type is the simple class name in NAMESPACE: taking the substring after the
            // last dot turns at.gv.bmi.szr.person.PostalAddressType into
            // {urn:SZRServices}PostalAddressType.
            QName xmlType = new QName(NAMESPACE, name.substring(name.lastIndexOf('.') + 1));
            tm.register(BEANS[i], xmlType, new BeanSerializerFactory(BEANS[i], xmlType),
                    new BeanDeserializerFactory(BEANS[i], xmlType));
        }
    }

    public void setPVPHeader(PVPHeader pvpHeader) {
        this.pvpHeader = pvpHeader;
    }

    private Object invoke(String operation, Object[] args, Class returnClass) throws RemoteException {
        try {
            Call call = _createCall();
            // Each Call gets a fresh type mapping, so the beans are registered again for every
            // request.
            registerTypes(call.getTypeMapping());
            call.setTargetEndpointAddress(cachedEndpoint);
            call.setOperationName(new QName(NAMESPACE, operation));
            // The header is attached per call, so a header set once applies to every call made
            // afterwards.
            if (pvpHeader != null)
                pvpHeader.addToCall(call);
            // JavaUtils.convert turns the decoded response into returnClass, for example an Object
            // array into FremdBPKType[], which keeps the casts in the operation methods valid.
            return JavaUtils.convert(call.invoke(args), returnClass);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped by AxisFault.makeFault, so callers only ever see
            // RemoteException.
            throw AxisFault.makeFault(e);
        }
    }

    public String getVersion(String in) throws RemoteException {
        return (String) invoke("getVersion", new Object[] { in }, String.class);
    }

    public String getBPK(PersonInfoType personInfo, String bereich) throws RemoteException {
        return (String) invoke("getBPK", new Object[] { personInfo, bereich }, String.class);
    }

    public String getStammzahl(PersonInfoType personInfo) throws RemoteException {
        return (String) invoke("getStammzahl", new Object[] { personInfo }, String.class);
    }

    public IdentityLinkType getIdentityLink(PersonInfoType personInfo, KeyValueType[] keyValue) throws RemoteException {
        return (IdentityLinkType) invoke("getIdentityLink", new Object[] { personInfo, keyValue }, IdentityLinkType.class);
    }

    public FremdBPKType[] transformBPK(PersonInfoType personInfo, String bpk, String bereich, String reason, FremdBPKRequestType[] targets) throws RemoteException {
        return (FremdBPKType[]) invoke("transformBPK", new Object[] { personInfo, bpk, bereich, reason, targets }, FremdBPKType[].class);
    }

    public String BPKzuBasiszahl(String bereich, String bpk, String[] basiszahlen) throws RemoteException {
        return (String) invoke("BPKzuBasiszahl", new Object[] { bereich, bpk, basiszahlen }, String.class);
    }

    public BasiszahlZuBPKReturnType[] basiszahlZuBPK(String[] basiszahlen, String bereich, FremdBPKRequestType[] targets) throws RemoteException {
        return (BasiszahlZuBPKReturnType[]) invoke("basiszahlZuBPK", new Object[] { basiszahlen, bereich, targets }, BasiszahlZuBPKReturnType[].class);
    }

    public ZMRAnwendungsIntegrationReturnType[] ZMRAnwendungsIntegration(String bereich, FremdBPKRequestType[] targets, String[] fremdBPKs) throws RemoteException {
        return (ZMRAnwendungsIntegrationReturnType[]) invoke("ZMRAnwendungsIntegration", new Object[] { bereich, targets, fremdBPKs }, ZMRAnwendungsIntegrationReturnType[].class);
    }
}
