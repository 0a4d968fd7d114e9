/*
 * Declares the remote operations of the SZR SOAP service as a java.rmi.Remote interface, so every
 * method may fail with RemoteException. SZRSoapBindingStub implements each of them as a single RPC
 * call whose operation name matches the method name. The bean types in these signatures are the
 * ones the stub registers for serialization.
 */
package at.gv.bmi.szr;

import at.gv.bmi.szr.key.KeyValueType;

import java.rmi.RemoteException;

/**
 * The operations of the SZR SOAP service.
 */
public interface SZR extends java.rmi.Remote {

    public String getVersion(String in) throws RemoteException;

    public String getBPK(PersonInfoType personInfo, String bereich) throws RemoteException;

    public String getStammzahl(PersonInfoType personInfo) throws RemoteException;

    public IdentityLinkType getIdentityLink(PersonInfoType personInfo, KeyValueType[] keyValue) throws RemoteException;

    public FremdBPKType[] transformBPK(PersonInfoType personInfo, String bpk, String bereich, String reason, FremdBPKRequestType[] targets) throws RemoteException;

    public String BPKzuBasiszahl(String bereich, String bpk, String[] basiszahlen) throws RemoteException;

    public BasiszahlZuBPKReturnType[] basiszahlZuBPK(String[] basiszahlen, String bereich, FremdBPKRequestType[] targets) throws RemoteException;

    public ZMRAnwendungsIntegrationReturnType[] ZMRAnwendungsIntegration(String bereich, FremdBPKRequestType[] targets, String[] fremdBPKs) throws RemoteException;
}
