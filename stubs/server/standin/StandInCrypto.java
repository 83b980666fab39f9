// Stand-in for the app's backend: the server side of the request protocol's crypto (RSA, 3DES, MD5)
// and a small CA that issues certificates for the app's certificate requests.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

class StandInCrypto {
	final PrivateKey privateKey;
	final PublicKey publicKey;
	private final byte[] desKey, desIv;
	private final ContentSigner caSigner;
	final X509CertificateHolder caCert;
	private long serial = System.currentTimeMillis();

	StandInCrypto() throws Exception {
		Properties p = new Properties();
		try (InputStream in = StandInCrypto.class.getResourceAsStream("standin-key.txt")) {
			p.load(in);
		}
		KeyFactory kf = KeyFactory.getInstance("RSA");
		privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(p.getProperty("RSA_PRIVATE_PKCS8_BASE64"))));
		RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
		publicKey = kf.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
		desKey = p.getProperty("DES3_KEY_24_ASCII").getBytes(StandardCharsets.US_ASCII);
		desIv = p.getProperty("DES3_IV_8_ASCII").getBytes(StandardCharsets.US_ASCII);
		caSigner = new JcaContentSignerBuilder("SHA256withRSA").build(privateKey);
		X500Name ca = new X500Name("CN=Stand-in CA,O=standin");
		Date from = new Date(System.currentTimeMillis() - 86400000L);
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(ca, BigInteger.ONE, from,
				new Date(from.getTime() + 3650L * 86400000L), ca, publicKey);
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		caCert = b.build(caSigner);
	}

	/** Block-wise RSA/ECB/PKCS1 decryption of the app's encryptSubpackage output. */
	byte[] rsaDecrypt(String base64) throws Exception {
		byte[] data = Base64.getDecoder().decode(base64.trim().replace(' ', '+'));
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, privateKey);
		int block = (((RSAPrivateCrtKey) privateKey).getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(c.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	String des3Encode(String plain) throws Exception {
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(desKey)),
				new IvParameterSpec(desIv));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** Issues a certificate for a Base64 PKCS#10 request, signed by the stand-in CA. */
	synchronized X509CertificateHolder issue(String p10Base64, String userName) throws Exception {
		PKCS10CertificationRequest req = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(p10Base64));
		X500Name subject = req.getSubject().getRDNs().length > 0 ? req.getSubject()
				: new X500Name("CN=" + userName.replaceAll("[,=+]", "") + ",O=standin");
		Date from = new Date(System.currentTimeMillis() - 60000L);
		return new X509v3CertificateBuilder(caCert.getSubject(), BigInteger.valueOf(++serial), from,
				new Date(from.getTime() + 365L * 86400000L), subject, req.getSubjectPublicKeyInfo()).build(caSigner);
	}

	static String pem(X509CertificateHolder cert) throws Exception {
		return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
				+ "\n-----END CERTIFICATE-----";
	}

	/** Opens a Base64 CMS envelope made for the CA certificate (the certificate stand-in's enveloperMessage). */
	String openEnvelope(String base64) throws Exception {
		CMSEnvelopedData env = new CMSEnvelopedData(Base64.getMimeDecoder().decode(base64));
		RecipientInformation ri = env.getRecipientInfos().getRecipients().iterator().next();
		return new String(ri.getContent(new JceKeyTransEnvelopedRecipient(privateKey)), StandardCharsets.UTF_8);
	}
}
