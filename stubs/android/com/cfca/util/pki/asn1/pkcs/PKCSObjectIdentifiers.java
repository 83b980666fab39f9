// Stand-in for the CFCA certificate toolkit: PKCS object identifiers.
package com.cfca.util.pki.asn1.pkcs;

import com.cfca.util.pki.asn1.DERObjectIdentifier;

public class PKCSObjectIdentifiers {
    public static final DERObjectIdentifier sha1WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.5");
}
