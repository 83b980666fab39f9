/*
 * Declares what a key device driver offers: reading its serial number, connection state and stored
 * DER certificates, importing a certificate, generating an RSA key, signing a digest, decrypting
 * an envelope, changing the PIN and reading the remaining PIN attempts. Every operation may fail
 * with CodeException, and implementations are Serializable.
 */
package cfca.mobile.keydevice;

import android.content.Context;

import cfca.mobile.exception.CodeException;

import java.io.Serializable;
import java.util.List;

public abstract interface KeyDeviceDriver
  extends Serializable
{
  public String getDeviceSerialNumber(Context context)
    throws CodeException;
  
  public boolean isConnected()
    throws CodeException;
  
  public List<byte[]> getX509Certificates(Context context)
    throws CodeException;
  
  public void importX509Certificate(byte[] strCert, Context context)
    throws CodeException;
  
  public byte[] createRSAKey(String pinCode, Context context, int bitLen)
    throws CodeException;
  
  public byte[] signData(byte[] certDER, String pinCode, Context context, byte[] digest, String signAlgorithm)
    throws CodeException;
  
  public byte[] decryptEnvelopeData(byte[] envlopData, String pinCode, Context context, byte[] certDER)
    throws CodeException;
  
  public void changePassword(byte[] certDER, String oldPinCode, String newPinCode, Context context)
    throws CodeException;
  
  public int getPwdCanRetries(String pinCode)
    throws CodeException;
}
