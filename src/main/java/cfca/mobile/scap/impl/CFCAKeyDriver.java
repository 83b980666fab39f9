/*
 * Contract through which CfcaScap and CFCAKeyDeviceImpl reach a key device; both the Java and
 * native-backed drivers built in CfcaScap are used through it. Compared with KeyDeviceDriver it
 * signs with an explicit hash algorithm name, a numeric signature type and an extra string, adds
 * getViewImage, and reads retry counts by certificate instead of by PIN.
 */
package cfca.mobile.scap.impl;

import android.content.Context;

import cfca.mobile.exception.CodeException;

import java.io.Serializable;
import java.util.List;

public abstract interface CFCAKeyDriver
  extends Serializable
{
  public abstract String getDeviceSerialNumber(Context context)
    throws CodeException;
  
  public abstract boolean isConnected()
    throws CodeException;
  
  public abstract List<byte[]> getX509Certificates(Context context)
    throws CodeException;
  
  public abstract void importX509Certificate(byte[] certDer, Context context)
    throws CodeException;
  
  public abstract byte[] createRSAKey(String pinCode, Context context, int keyLen)
    throws CodeException;
  
  /**
   * createP10Req calls this with the raw public key as certDer, the SHA1_RSA algorithm string, the
   * PKCS#1 type code and an empty extra.
   */
  public abstract byte[] signMessage(byte[] certDer, String pinCode, Context context, byte[] data, String hashAlgorithm, int signatureType, String extra)
    throws CodeException;
  
  public abstract byte[] decyptEnvelope(byte[] envelopeData, String pinCode, Context context, byte[] certDer)
    throws CodeException;
  
  public abstract void changePassword(byte[] certDer, String oldPinCode, String newPinCode, Context context)
    throws CodeException;
  
  public byte[] getViewImage();
  
  public abstract int getPasswordCanRetries(byte[] certDer)
    throws CodeException;
}
