/*
 * Public face of one key device: the certificates it holds, importing a Base64 certificate,
 * generating a key and getting a PKCS#10 request, changing the PIN tied to a certificate, and
 * deleting a certificate.
 */
package cfca.mobile.scap;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;

import java.io.Serializable;
import java.util.List;

public abstract interface CFCAKeyDevice
  extends Serializable
{
  /**
   * In CFCAKeyDeviceImpl, import and delete replace this list with a freshly loaded one.
   */
  public abstract List<CFCACertificate> getCertificates();
  
  public abstract void importX509Certificate(String strCert, Context context)
    throws CodeException;
  
  public abstract String createCertReq(CFCAPublicConstant.CertificateType certType, String pinCode, Context context)
    throws CodeException;
  
  public abstract void changePassword(String oldPinCode, String newPinCode, Context context, CFCACertificate cert)
    throws CodeException;
  
  public abstract void deleteCertificate(Context context, CFCACertificate cert)
    throws CodeException;
}
