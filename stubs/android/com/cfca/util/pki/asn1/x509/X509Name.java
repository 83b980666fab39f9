// Stand-in for the CFCA certificate toolkit: an X.509 distinguished name from its text form (BouncyCastle's).
package com.cfca.util.pki.asn1.x509;

public class X509Name extends org.bouncycastle.asn1.x509.X509Name {
    public X509Name(String dirName) {
        super(dirName);
    }
}
