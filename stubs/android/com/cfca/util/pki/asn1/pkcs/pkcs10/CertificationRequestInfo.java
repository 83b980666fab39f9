// Stand-in for the CFCA certificate toolkit: the to-be-signed part of a PKCS#10 request (BouncyCastle's).
package com.cfca.util.pki.asn1.pkcs.pkcs10;

import com.cfca.util.pki.asn1.x509.SubjectPublicKeyInfo;
import com.cfca.util.pki.asn1.x509.X509Name;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;

public class CertificationRequestInfo extends org.bouncycastle.asn1.pkcs.CertificationRequestInfo {
    public CertificationRequestInfo(X509Name subject, SubjectPublicKeyInfo publicKeyInfo, ASN1Set attributes) {
        super(subject, publicKeyInfo, attributes);
    }

    public ASN1Primitive getDERObject() {
        return toASN1Primitive();
    }
}
