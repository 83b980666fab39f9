/*
 * Option sets for certificate type, signing hash and signature format, as passed to the signing
 * calls.
 */
package cfca.mobile.constant;

public class CFCAPublicConstant
{
  public static enum CertificateType
  {
    RSA1024, RSA2048;
  }
  
  public static enum HashAlgorithm
  {
    SHA1_RSA, SHA256_RSA;
  }
  
  public static enum SignatureType
  {
    SIGN_PKCS1;
  }
}
