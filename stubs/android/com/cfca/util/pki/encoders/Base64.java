// Stand-in for the CFCA certificate toolkit: Base64, handing on to BouncyCastle.
package com.cfca.util.pki.encoders;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
