// Stand-in for the CFCA certificate toolkit: a signed PKCS#10 request (BouncyCastle's).
package com.cfca.util.pki.asn1.pkcs.pkcs10;

import com.cfca.util.pki.asn1.DERBitString;
import com.cfca.util.pki.asn1.x509.AlgorithmIdentifier;

import org.bouncycastle.asn1.ASN1Primitive;

public class CertificationRequest extends org.bouncycastle.asn1.pkcs.CertificationRequest {
    public CertificationRequest(CertificationRequestInfo info, AlgorithmIdentifier algorithm, DERBitString signature) {
        super(info, algorithm, signature);
    }

    public ASN1Primitive getDERObject() {
        return toASN1Primitive();
    }
}
