/*
 * Adapts a CFCAKeyDriver to the CFCAKeyDevice interface. Instances come only from getInstance,
 * which loads the driver's DER certificates and wraps each in a CFCACertificateImpl linked back to
 * this device. Import and delete call the driver and then reload the whole certificate list into a
 * new list, so a list fetched earlier is not updated. createCertReq has the driver generate an RSA
 * key, turns the returned key into a public key structure, builds a PKCS#10 request signed by the
 * driver and returns it Base64-encoded.
 */
package cfca.mobile.scap.impl;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.constant.PKCSUtil;
import cfca.mobile.exception.CodeException;
import cfca.mobile.keydevice.NJGovPrivateInterface;
import cfca.mobile.scap.CFCACertificate;
import cfca.mobile.scap.CFCAKeyDevice;

import com.cfca.util.pki.PKIException;
import com.cfca.util.pki.Parser;
import com.cfca.util.pki.asn1.DERBitString;
import com.cfca.util.pki.asn1.DERObjectIdentifier;
import com.cfca.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import com.cfca.util.pki.asn1.pkcs.pkcs10.CertificationRequest;
import com.cfca.util.pki.asn1.pkcs.pkcs10.CertificationRequestInfo;
import com.cfca.util.pki.asn1.x509.AlgorithmIdentifier;
import com.cfca.util.pki.asn1.x509.SubjectPublicKeyInfo;
import com.cfca.util.pki.asn1.x509.X509Name;
import com.cfca.util.pki.cipher.JKey;
import com.cfca.util.pki.encoders.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CFCAKeyDeviceImpl
  implements CFCAKeyDevice, Serializable
{
  private static final long serialVersionUID = -3537793758228766276L;
  /**
   * Replaced as a whole, never edited in place, whenever initCerts runs.
   */
  private List<CFCACertificate> certificates;
  private CFCAKeyDriver driver;
  /**
   * Key sizes in bits for createRSAKey: 1024 by default, 2048 when RSA2048 is requested.
   */
  private int publicKeyLen_1024 = 1024;
  private int publicKeyLen_2048 = 2048;
  
  /**
   * Private so the driver and the certificate list are always set together by getInstance.
   */
  private CFCAKeyDeviceImpl() {}
  
  public CFCAKeyDriver getDriver()
  {
    return this.driver;
  }
  
  public void setDriver(CFCAKeyDriver driver)
  {
    this.driver = driver;
  }
  
  public void setCertificates(List<CFCACertificate> certificates)
  {
    this.certificates = certificates;
  }
  
  public List<CFCACertificate> getCertificates()
  {
    return this.certificates;
  }
  
  /**
   * Loads certificates as initCerts does but for a new instance; a null or empty driver list gives
   * an empty list, never null.
   */
  public static CFCAKeyDeviceImpl getInstance(CFCAKeyDriver driver, int deviceType, String deviceName, Context context)
    throws CodeException
  {
    CFCAKeyDeviceImpl cfcaDeviceImp = new CFCAKeyDeviceImpl();
    cfcaDeviceImp.setDriver(driver);
    List<byte[]> certDers = driver.getX509Certificates(context);
    List<CFCACertificate> CFCACertificates = new ArrayList();
    if ((certDers != null) && (certDers.size() > 0)) {
      for (byte[] certDer : certDers) {
        CFCACertificates.add(CFCACertificateImpl.getInstance(certDer, cfcaDeviceImp));
      }
    }
    cfcaDeviceImp.setCertificates(CFCACertificates);
    return cfcaDeviceImp;
  }
  
  private void initCerts(Context context)
    throws CodeException
  {
    List<byte[]> certDers = this.driver.getX509Certificates(context);
    List<CFCACertificate> CFCACertificates = new ArrayList();
    if ((certDers != null) && (certDers.size() > 0)) {
      for (byte[] certDer : certDers) {
        CFCACertificates.add(CFCACertificateImpl.getInstance(certDer, this));
      }
    }
    setCertificates(CFCACertificates);
  }
  
  public void deleteCertificate(Context context, CFCACertificate cert)
    throws CodeException
  {
    if ((context == null) || (cert == null)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效!");
    }
    // deletion is only offered by drivers that implement NJGovPrivateInterface
    ((NJGovPrivateInterface)this.driver).deleteCertificate(context, cert);
    // Reloads from the driver so the deleted certificate no longer appears in getCertificates.
    initCerts(context);
  }
  
  public void importX509Certificate(String strCert, Context context)
    throws CodeException
  {
    // Base64 text always has a length divisible by 4 (1 to 3 bytes encode to 4 characters), so a
    // 6-character string is rejected before decoding.
    if ((strCert == null) || (strCert.length() == 0) || (context == null) || (strCert.length() % 4 != 0)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    byte[] certBytes = null;
    try
    {
      // A decoding failure is reported as an invalid parameter, the same as a failed length check.
      certBytes = Base64.decode(strCert);
    }
    catch (Exception e)
    {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    this.driver.importX509Certificate(certBytes, context);
    
    initCerts(context);
  }
  
  public String createCertReq(CFCAPublicConstant.CertificateType certType, String pinCode, Context context)
    throws CodeException
  {
    if ((pinCode == null) || (pinCode.length() == 0) || (context == null)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    String p10;
    try
    {
      p10 = createP10Req(certType, pinCode, context);
    }
    catch (CodeException e)
    {
      throw e;
    }
    return p10;
  }
  
  private String createP10Req(CFCAPublicConstant.CertificateType certType, String pinCode, Context context)
    throws CodeException
  {
    if ((pinCode == null) || (pinCode.length() == 0) || (context == null)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    try
    {
      int keyLen = this.publicKeyLen_1024;
      byte[] certHeader = PKCSUtil.CERT_1024_HEADER;
      // Any type other than RSA2048, null included, selects a 1024-bit key and the 1024-bit
      // header.
      if (certType == CFCAPublicConstant.CertificateType.RSA2048)
      {
        keyLen = this.publicKeyLen_2048;
        certHeader = PKCSUtil.CERT_2048_HEADER;
      }
      byte[] publicKey = this.driver.createRSAKey(pinCode, context, keyLen);
      
      // the driver returns the bare key; prepend the DER header for the matching key length
      byte[] newPublicKey = new byte[certHeader.length + publicKey.length];
      // With an h-byte header and a k-byte key, the key is copied to offset h, giving an h+k byte
      // array that JKey reads as an RSA public key.
      System.arraycopy(certHeader, 0, newPublicKey, 0, certHeader.length);
      System.arraycopy(publicKey, 0, newPublicKey, certHeader.length, publicKey.length);
      JKey pubKey = new JKey("RSA_Public", newPublicKey);
      
      // Every request uses this fixed subject, whatever the certificate type.
      String subject = "CN=CFCA@Mobile@Android@1.0,OU=Customers,O=CFCA,C=CN";
      X509Name p10Subject = new X509Name(subject);
      // SHA-1 with RSA here must match the SHA1_RSA hash and PKCS#1 type asked of the driver
      // below, or the request's signature will not match its stated algorithm.
      DERObjectIdentifier signOID = PKCSObjectIdentifiers.sha1WithRSAEncryption;
      AlgorithmIdentifier algID = new AlgorithmIdentifier(signOID, null);
      SubjectPublicKeyInfo spki = Parser.key2SPKI(pubKey);
      CertificationRequestInfo crqInfo = new CertificationRequestInfo(p10Subject, spki, null);
      
      // The DER encoding of the request info is what gets signed; the driver receives the bare
      // public key in the certDer position and an empty extra string.
      byte[] b_crqInfo = Parser.writeDERObj2Bytes(crqInfo.getDERObject());
      byte[] signData = this.driver.signMessage(publicKey, pinCode, context, b_crqInfo, PKCSUtil.getStringFromAlgorithm(CFCAPublicConstant.HashAlgorithm.SHA1_RSA), PKCSUtil.getSignatureType(CFCAPublicConstant.SignatureType.SIGN_PKCS1), "");
      
      DERBitString signature = new DERBitString(signData);
      CertificationRequest p10Req = new CertificationRequest(crqInfo, algID, signature);
      
      // The Base64 output is ASCII, so building the String with the default charset keeps it
      // intact.
      byte[] p10 = Base64.encode(Parser.writeDERObj2Bytes(p10Req.getDERObject()));
      
      return new String(p10);
    }
    catch (CodeException e)
    {
      throw e;
    }
    catch (PKIException e)
    {
      throw new CodeException(CodeException.S_UNKOWN_ERROR, "产生证书申请失败！", e);
    }
  }
  
  public void changePassword(String oldPinCode, String newPinCode, Context context, CFCACertificate cert)
    throws CodeException
  {
    if ((oldPinCode == null) || (oldPinCode.length() == 0) || (newPinCode == null) || (newPinCode.length() == 0) || (context == null)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效");
    }
    // Fails when the device holds no certificates, even though only the passed cert is sent to the
    // driver.
    if ((this.certificates == null) || (this.certificates.size() == 0)) {
      throw new CodeException(CodeException.S_INVALID_CERTIFICATE, "文件证书修改pin码必须存在证书");
    }
    if ((oldPinCode == null) || (oldPinCode.length() == 0) || (newPinCode == null) || (newPinCode.length() == 0)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "传入的pin码参数无效");
    }
    // The cert's Base64 encoding is decoded back to DER to tell the driver whose PIN to change.
    this.driver.changePassword(Base64.decode(cert.getCertEncode()), oldPinCode, newPinCode, context);
  }
}
