// Stand-in for the CFCA certificate toolkit: a key as type name ("RSA_Public") and DER bytes.
package com.cfca.util.pki.cipher;

public class JKey {
    private final String keyType;
    private final byte[] key;

    public JKey(String keyType, byte[] key) {
        this.keyType = keyType;
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
