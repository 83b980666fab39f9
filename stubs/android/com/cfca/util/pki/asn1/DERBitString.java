// Stand-in for the CFCA certificate toolkit: a DER BIT STRING (BouncyCastle's).
package com.cfca.util.pki.asn1;

public class DERBitString extends org.bouncycastle.asn1.DERBitString {
    public DERBitString(byte[] data) {
        super(data);
    }
}
