// Stand-in for the CFCA key device's native driver (a device): a plain soft key store in the app's files dir,
// no native library. Per key pair, named by the SHA-1 of its PKCS#1 public key: <id>.key (PKCS#8 private key),
// <id>.pin (SHA-256 of the PIN) and, once imported, <id>.cer (certificate DER).
package cfca.mobile.scap.impl;

import android.content.Context;
import android.provider.Settings;

import cfca.mobile.exception.CodeException;
import cfca.mobile.keydevice.NJGovPrivateInterface;
import cfca.mobile.scap.CFCACertificate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.util.encoders.Hex;

/**
 * Keeps keys as files in a per-driver folder and does each crypto step in Java. createRSAKey
 * writes a private key and a PIN hash under an id. importX509Certificate adds the matching
 * certificate. signMessage, decyptEnvelope and changePassword find the key again from the
 * certificate and check the PIN first. deleteCertificate removes all three files.
 */
public class CFCAKeyDriverImpl_C
  implements CFCAKeyDriver, NJGovPrivateInterface
{
  private static final long serialVersionUID = 1L;
  /**
   * Returned as is by getPasswordCanRetries for every certificate.
   */
  private static final int PASSWORD_RETRIES = 6;
  /**
   * Each driver name gets its own folder, "keydevice_" plus the name, so two drivers never see
   * each other's keys.
   */
  private String driverName;
  
  public CFCAKeyDriverImpl_C(String driverName)
  {
    this.driverName = driverName;
  }
  
  private File dir(Context context)
  {
    // mkdirs runs on every access, so the first call on a fresh install creates the folder; its
    // result is not checked, and an existing folder is left alone.
    File dir = new File(context.getFilesDir(), "keydevice_" + this.driverName);
    dir.mkdirs();
    return dir;
  }
  
  private static String hash(String algorithm, byte[] data)
    throws Exception
  {
    // Lower-case hex of the digest: SHA-1 gives 40 characters, SHA-256 gives 64.
    return Hex.toHexString(MessageDigest.getInstance(algorithm).digest(data));
  }
  
  private static byte[] pkcs1(PublicKey key)
  {
    // Removes the SubjectPublicKeyInfo wrapper and keeps the PKCS#1 RSAPublicKey bytes held in its
    // BIT STRING.
    return SubjectPublicKeyInfo.getInstance(key.getEncoded()).getPublicKeyData().getBytes();
  }
  
  /** Key id from a certificate DER or a PKCS#1 public key. */
  private static String keyId(byte[] certOrKey)
    throws Exception
  {
    // Defaults to treating the input as a raw PKCS#1 key, for when it does not parse as a
    // certificate.
    byte[] key = certOrKey;
    try
    {
      // A certificate's key is cut down to the same PKCS#1 form that createRSAKey hashes, so the
      // id from an imported certificate matches the files written when its key pair was made.
      key = pkcs1(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certOrKey)).getPublicKey());
    }
    catch (java.security.cert.CertificateException e) {}
    return hash("SHA-1", key);
  }
  
  private PrivateKey privateKey(Context context, byte[] certOrKey, String pinCode)
    throws Exception
  {
    String id = keyId(certOrKey);
    // The key file is checked before the PIN, so an unknown certificate gives
    // S_INVALID_CERTIFICATE rather than a PIN error.
    File keyFile = new File(dir(context), id + ".key");
    if (!keyFile.exists()) {
      throw new CodeException(CodeException.S_INVALID_CERTIFICATE, "设备中没有对应的密钥");
    }
    checkPin(context, id, pinCode);
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
  }
  
  private void checkPin(Context context, String id, String pinCode)
    throws Exception
  {
    // A missing .pin file makes readAllBytes throw, and fail turns that into S_UNKOWN_ERROR.
    String stored = new String(Files.readAllBytes(new File(dir(context), id + ".pin").toPath()), "US-ASCII");
    // Compares the hex SHA-256 of the UTF-8 PIN with the stored text; a mismatch gives
    // S_INVALID_PARAMETER and leaves the stored hash as it was.
    if (!stored.equals(hash("SHA-256", pinCode.getBytes("UTF-8")))) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "PIN码错误");
    }
  }
  
  private static CodeException fail(Exception e)
  {
    // A CodeException passes through with its own code; anything else is wrapped as S_UNKOWN_ERROR
    // with the cause kept.
    return e instanceof CodeException ? (CodeException)e : new CodeException(CodeException.S_UNKOWN_ERROR, "密钥设备操作失败", e);
  }
  
  public String getDeviceSerialNumber(Context context)
    throws CodeException
  {
    // The platform's ANDROID_ID serves as the serial number.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
  
  public boolean isConnected()
    throws CodeException
  {
    // Always true, since the keys are local files.
    return true;
  }
  
  public List<byte[]> getX509Certificates(Context context)
    throws CodeException
  {
    List<byte[]> certs = new ArrayList<byte[]>();
    try
    {
      String[] names = dir(context).list();
      // Sorting by file name gives a fixed order, by key id, because File.list promises no order.
      Arrays.sort(names);
      for (String name : names) {
        // Only .cer files count, so a key made by createRSAKey but never given a certificate is
        // not listed.
        if (name.endsWith(".cer")) {
          certs.add(Files.readAllBytes(new File(dir(context), name).toPath()));
        }
      }
    }
    catch (Exception e)
    {
      throw fail(e);
    }
    return certs;
  }
  
  public void importX509Certificate(byte[] certDer, Context context)
    throws CodeException
  {
    try
    {
      String id = keyId(certDer);
      // A certificate is accepted only if its key was made here; the shared id is what ties the
      // two together.
      if (!new File(dir(context), id + ".key").exists()) {
        throw new CodeException(CodeException.S_INVALID_CERTIFICATE, "设备中没有与证书对应的密钥");
      }
      // Importing again for the same key overwrites the earlier .cer file.
      Files.write(new File(dir(context), id + ".cer").toPath(), certDer);
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
  
  public byte[] createRSAKey(String pinCode, Context context, int keyLen)
    throws CodeException
  {
    try
    {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      // keyLen goes straight to the generator, e.g. 1024 or 2048 to match CertificateType; a size
      // the provider refuses fails and comes back as S_UNKOWN_ERROR.
      generator.initialize(keyLen);
      KeyPair pair = generator.generateKeyPair();
      byte[] publicKey = pkcs1(pair.getPublic());
      String id = hash("SHA-1", publicKey);
      // getEncoded of an RSA private key gives PKCS#8, the form privateKey reads back with
      // PKCS8EncodedKeySpec.
      Files.write(new File(dir(context), id + ".key").toPath(), pair.getPrivate().getEncoded());
      // Only the SHA-256 hex of the PIN is stored, as ASCII; checkPin hashes the offered PIN the
      // same way before comparing.
      Files.write(new File(dir(context), id + ".pin").toPath(), hash("SHA-256", pinCode.getBytes("UTF-8")).getBytes("US-ASCII"));
      // The caller gets the PKCS#1 public key, whose SHA-1 is the id, so a certificate issued for
      // this key maps back to these files.
      return publicKey;
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
  
  public byte[] signMessage(byte[] certDer, String pinCode, Context context, byte[] data, String hashAlgorithm, int signatureType, String extra)
    throws CodeException
  {
    try
    {
      // hashAlgorithm must be a JCA name such as the ones PKCSUtil gives; signatureType and extra
      // are not used here.
      Signature signature = Signature.getInstance(hashAlgorithm);
      signature.initSign(privateKey(context, certDer, pinCode));
      signature.update(data);
      return signature.sign();
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
  
  public byte[] decyptEnvelope(byte[] envelopeData, String pinCode, Context context, byte[] certDer)
    throws CodeException
  {
    try
    {
      // Only the first recipient is tried: its wrapped content key is opened with the stored
      // private key, and the content is decrypted with it.
      return new CMSEnvelopedData(envelopeData).getRecipientInfos().getRecipients().iterator().next()
        .getContent(new JceKeyTransEnvelopedRecipient(privateKey(context, certDer, pinCode)));
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
  
  public void changePassword(byte[] certDer, String oldPinCode, String newPinCode, Context context)
    throws CodeException
  {
    try
    {
      String id = keyId(certDer);
      // The old PIN must match before the new hash overwrites the .pin file; the key file is
      // neither read nor rewritten.
      checkPin(context, id, oldPinCode);
      Files.write(new File(dir(context), id + ".pin").toPath(), hash("SHA-256", newPinCode.getBytes("UTF-8")).getBytes("US-ASCII"));
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
  
  public byte[] getViewImage()
  {
    // No image is kept, so this returns null.
    return null;
  }
  
  public int getPasswordCanRetries(byte[] certDer)
    throws CodeException
  {
    return PASSWORD_RETRIES;
  }
  
  public void deleteCertificate(Context context, CFCACertificate cert)
    throws CodeException
  {
    try
    {
      // The certificate's Base64 is decoded back to DER to find its id.
      String id = keyId(java.util.Base64.getDecoder().decode(cert.getCertEncode()));
      for (String ext : new String[] { ".cer", ".key", ".pin" }) {
        // Delete results are not checked, so files that are already gone are passed over without
        // error.
        new File(dir(context), id + ext).delete();
      }
    }
    catch (Exception e)
    {
      throw fail(e);
    }
  }
}
