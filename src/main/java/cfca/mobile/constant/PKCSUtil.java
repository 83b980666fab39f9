/*
 * Helpers that turn the public option enums into what the key drivers take: a JCA signature
 * algorithm name and a signature-type code.
 */
package cfca.mobile.constant;

public class PKCSUtil
{
  // SubjectPublicKeyInfo prefix (rsaEncryption, BIT STRING) before a PKCS#1 RSAPublicKey of 1024/2048 bits
  public static final byte[] CERT_1024_HEADER = { 0x30, (byte)0x81, (byte)0x9F, 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte)0x81, (byte)0x8D, 0x00 };
  public static final byte[] CERT_2048_HEADER = { 0x30, (byte)0x82, 0x01, 0x22, 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte)0x82, 0x01, 0x0F, 0x00 };
  public static final int SIGNATURE_PKCS1 = 1;
  
  public static String getStringFromAlgorithm(CFCAPublicConstant.HashAlgorithm hashAlgorithm)
  {
    // Any value other than SHA256_RSA, null included, falls back to SHA-1; e.g. SHA1_RSA gives
    // "SHA1withRSA", SHA256_RSA gives "SHA256withRSA".
    return hashAlgorithm == CFCAPublicConstant.HashAlgorithm.SHA256_RSA ? "SHA256withRSA" : "SHA1withRSA";
  }
  
  public static int getSignatureType(CFCAPublicConstant.SignatureType signatureType)
  {
    // The argument is not read: SignatureType has one constant, SIGN_PKCS1, and every call gives
    // 1.
    return SIGNATURE_PKCS1;
  }
}
