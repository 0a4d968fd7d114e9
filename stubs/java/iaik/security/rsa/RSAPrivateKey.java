// Stand-in for an RSA key class of a library that no registry serves: an RSA CRT private key,
// built by the JDK's key factory from its numbers or from its PKCS#8 encoding.
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;

/**
 * Wraps a CRT private key made by the JDK's RSA KeyFactory, either from the eight numbers or from
 * PKCS#8 bytes, and each getter forwards to that key. A spec the factory rejects becomes an
 * IllegalArgumentException.
 */
public class RSAPrivateKey implements RSAPrivateCrtKey {

    private static final long serialVersionUID = 1L;

    private final RSAPrivateCrtKey key;

    public RSAPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger primeP,
            BigInteger primeQ, BigInteger primeExponentP, BigInteger primeExponentQ, BigInteger crtCoefficient) {
        this(new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, primeP, primeQ, primeExponentP,
                primeExponentQ, crtCoefficient));
    }

    public RSAPrivateKey(byte[] pkcs8) {
        this(new PKCS8EncodedKeySpec(pkcs8));
    }

    private RSAPrivateKey(java.security.spec.KeySpec spec) {
        try {
            key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public BigInteger getModulus() { return key.getModulus(); }
    public BigInteger getPublicExponent() { return key.getPublicExponent(); }
    public BigInteger getPrivateExponent() { return key.getPrivateExponent(); }
    public BigInteger getPrimeP() { return key.getPrimeP(); }
    public BigInteger getPrimeQ() { return key.getPrimeQ(); }
    public BigInteger getPrimeExponentP() { return key.getPrimeExponentP(); }
    public BigInteger getPrimeExponentQ() { return key.getPrimeExponentQ(); }
    public BigInteger getCrtCoefficient() { return key.getCrtCoefficient(); }
    public String getAlgorithm() { return key.getAlgorithm(); }
    public String getFormat() { return key.getFormat(); }
    public byte[] getEncoded() { return key.getEncoded(); }
}
