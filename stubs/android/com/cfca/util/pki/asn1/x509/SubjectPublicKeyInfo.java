// Stand-in for the CFCA certificate toolkit: an X.509 SubjectPublicKeyInfo (BouncyCastle's).
package com.cfca.util.pki.asn1.x509;

public class SubjectPublicKeyInfo extends org.bouncycastle.asn1.x509.SubjectPublicKeyInfo {
    public SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithm, byte[] publicKey) {
        super(algorithm, publicKey);
    }
}
