// Stand-in for the CFCA certificate toolkit: DER helpers, handing on to BouncyCastle.
package com.cfca.util.pki;

import com.cfca.util.pki.asn1.x509.SubjectPublicKeyInfo;
import com.cfca.util.pki.cipher.JKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;

public class Parser {
    /** The key's DER must already be a SubjectPublicKeyInfo. */
    public static SubjectPublicKeyInfo key2SPKI(JKey key) throws PKIException {
        try {
            org.bouncycastle.asn1.x509.SubjectPublicKeyInfo spki =
                    org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(key.getKey());
            return new SubjectPublicKeyInfo(spki.getAlgorithm(), spki.getPublicKeyData().getBytes());
        } catch (RuntimeException e) {
            throw new PKIException("invalid public key", e);
        }
    }

    public static byte[] writeDERObj2Bytes(ASN1Primitive obj) throws PKIException {
        try {
            return obj.getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            throw new PKIException("DER encoding failed", e);
        }
    }
}
