// Stand-in for the CFCA certificate toolkit's native crypto: the digital envelope is a Base64 CMS
// EnvelopedData (BouncyCastle) for the given certificate, content encrypted with 3DES-CBC (alg 0).
package com.cfca.util.cNative;

import android.content.Context;

import cfca.mobile.keydevice.JniResult;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.util.encoders.Base64;

public class CryptoNativeUtil {
    private static final long ERROR_ENVELOPE = 0x8001L;

    public static CryptoNativeUtil getInstance(Context context) {
        return new CryptoNativeUtil();
    }

    public JniResult enveloperMessage(String certificate, String plaintext, int alg) {
        if (alg != 0) {
            return new JniResult(ERROR_ENVELOPE, null);
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(certificate)));
            CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
            gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
            byte[] env = gen.generate(new CMSProcessableByteArray(plaintext.getBytes("UTF-8")),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).build()).getEncoded();
            return new JniResult(0, new String(Base64.encode(env), "US-ASCII"));
        } catch (Exception e) {
            return new JniResult(ERROR_ENVELOPE, null);
        }
    }
}
