// Stand-in for the CFCA certificate toolkit: an X.509 AlgorithmIdentifier (BouncyCastle's).
package com.cfca.util.pki.asn1.x509;

import com.cfca.util.pki.asn1.DERObjectIdentifier;

import org.bouncycastle.asn1.ASN1Encodable;

public class AlgorithmIdentifier extends org.bouncycastle.asn1.x509.AlgorithmIdentifier {
    public AlgorithmIdentifier(DERObjectIdentifier algorithm, ASN1Encodable parameters) {
        super(algorithm, parameters);
    }
}
