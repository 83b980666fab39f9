/*
 * Wraps one certificate's DER bytes together with the key device that holds its private key.
 * getInstance parses the DER once as X.509 and keeps two forms: the parsed object answers the DN,
 * serial and validity getters, and the raw bytes go back to the owner's driver for signing and are
 * Base64-encoded by getCertEncode. Signing checks its inputs, maps the enum options to the
 * driver's algorithm name and type code through PKCSUtil, and lets the driver find the key from
 * the certificate.
 */
package cfca.mobile.scap.impl;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.constant.PKCSUtil;
import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCACertificate;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

public class CFCACertificateImpl
  implements CFCACertificate
{
  private static final long serialVersionUID = 1L;
  private byte[] certDer;
  private X509Certificate x509;
  private CFCAKeyDeviceImpl owner;
  
  /**
   * Private, so every instance comes from getInstance, which sets all three fields.
   */
  private CFCACertificateImpl() {}
  
  public static CFCACertificateImpl getInstance(byte[] certDer, CFCAKeyDeviceImpl owner)
    throws CodeException
  {
    CFCACertificateImpl cert = new CFCACertificateImpl();
    try
    {
      // A parse failure of any kind becomes S_INVALID_CERTIFICATE, with the cause kept.
      cert.x509 = ((X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certDer)));
    }
    catch (Exception e)
    {
      throw new CodeException(CodeException.S_INVALID_CERTIFICATE, "证书格式错误", e);
    }
    // Fields are set only after parsing succeeds, so a failed call returns no half-built object.
    cert.certDer = certDer;
    cert.owner = owner;
    return cert;
  }
  
  public String getIssuerDN()
  {
    return this.x509.getIssuerDN().getName();
  }
  
  public String getSubjectDN()
  {
    return this.x509.getSubjectDN().getName();
  }
  
  public byte[] signMessage(String pinCode, Context context, byte[] data, CFCAPublicConstant.HashAlgorithm hashAlgorithm, CFCAPublicConstant.SignatureType signatureType)
    throws CodeException
  {
    // An empty PIN is refused like a null one; hashAlgorithm and signatureType are not checked,
    // and a null hashAlgorithm signs with SHA1withRSA.
    if ((pinCode == null) || (pinCode.length() == 0) || (context == null) || (data == null)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    // The driver looks up the key by this certificate's DER; the empty string fills its extra
    // argument.
    return this.owner.getDriver().signMessage(this.certDer, pinCode, context, data, PKCSUtil.getStringFromAlgorithm(hashAlgorithm), PKCSUtil.getSignatureType(signatureType), "");
  }
  
  public String getCertEncode()
  {
    return java.util.Base64.getEncoder().encodeToString(this.certDer);
  }
  
  public BigInteger getSerialNumber()
  {
    return this.x509.getSerialNumber();
  }
  
  public Date getNotAfter()
  {
    return this.x509.getNotAfter();
  }
  
  public Date getNotBefore()
  {
    return this.x509.getNotBefore();
  }
}
