/*
 * Read-only view of one certificate held on a key device, with its issuer and subject DN strings,
 * serial number and validity dates, plus signing data with the matching private key using a PIN.
 */
package cfca.mobile.scap;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public abstract interface CFCACertificate
  extends Serializable
{
  public abstract String getIssuerDN();
  
  public abstract String getSubjectDN();
  
  public abstract byte[] signMessage(String pinCode, Context context, byte[] data, CFCAPublicConstant.HashAlgorithm hashAlgorithm, CFCAPublicConstant.SignatureType signatureType)
    throws CodeException;
  
  /**
   * The result is Base64 text; CFCAKeyDeviceImpl.changePassword decodes it back to DER before
   * handing it to the driver.
   */
  public abstract String getCertEncode();
  
  public abstract BigInteger getSerialNumber();
  
  public abstract Date getNotAfter();
  
  public abstract Date getNotBefore();
}
