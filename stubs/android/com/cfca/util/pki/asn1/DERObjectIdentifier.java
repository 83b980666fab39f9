// Stand-in for the CFCA certificate toolkit: an object identifier (BouncyCastle's).
package com.cfca.util.pki.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class DERObjectIdentifier extends ASN1ObjectIdentifier {
    public DERObjectIdentifier(String identifier) {
        super(identifier);
    }
}
