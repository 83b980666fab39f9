/*
 * Adapts a KeyDeviceDriver class, named by a string and loaded by reflection, to the CFCAKeyDriver
 * calls. Loading, cast and construction errors reach the caller as plain exceptions. After that,
 * calls are forwarded with some renames: signMessage goes to signData without signatureType and
 * extra, decyptEnvelope goes to decryptEnvelopeData, and getPasswordCanRetries goes to
 * getPwdCanRetries. getViewImage is not forwarded.
 */
package cfca.mobile.scap.impl;

import android.content.Context;

import cfca.mobile.exception.CodeException;
import cfca.mobile.keydevice.KeyDeviceDriver;

import java.util.List;

/** Key driver written in Java: the named class implements KeyDeviceDriver, and every call is handed to it. */
public class CFCAKeyDriverImpl_Java
  implements CFCAKeyDriver
{
  private static final long serialVersionUID = 1L;
  private KeyDeviceDriver driver;
  
  public CFCAKeyDriverImpl_Java(String className)
    throws Exception
  {
    // The named class needs a no-argument constructor; a class that is not a KeyDeviceDriver fails
    // the cast with ClassCastException.
    this.driver = ((KeyDeviceDriver)Class.forName(className).newInstance());
  }
  
  public String getDeviceSerialNumber(Context context)
    throws CodeException
  {
    return this.driver.getDeviceSerialNumber(context);
  }
  
  public boolean isConnected()
    throws CodeException
  {
    return this.driver.isConnected();
  }
  
  public List<byte[]> getX509Certificates(Context context)
    throws CodeException
  {
    return this.driver.getX509Certificates(context);
  }
  
  public void importX509Certificate(byte[] certDer, Context context)
    throws CodeException
  {
    this.driver.importX509Certificate(certDer, context);
  }
  
  public byte[] createRSAKey(String pinCode, Context context, int keyLen)
    throws CodeException
  {
    return this.driver.createRSAKey(pinCode, context, keyLen);
  }
  
  public byte[] signMessage(byte[] certDer, String pinCode, Context context, byte[] data, String hashAlgorithm, int signatureType, String extra)
    throws CodeException
  {
    return this.driver.signData(certDer, pinCode, context, data, hashAlgorithm);
  }
  
  public byte[] decyptEnvelope(byte[] envelopeData, String pinCode, Context context, byte[] certDer)
    throws CodeException
  {
    return this.driver.decryptEnvelopeData(envelopeData, pinCode, context, certDer);
  }
  
  public void changePassword(byte[] certDer, String oldPinCode, String newPinCode, Context context)
    throws CodeException
  {
    this.driver.changePassword(certDer, oldPinCode, newPinCode, context);
  }
  
  public byte[] getViewImage()
  {
    // Answered here without the wrapped driver: always null.
    return null;
  }
  
  public int getPasswordCanRetries(byte[] certDer)
    throws CodeException
  {
    // The certificate is not passed on; the wrapped driver is asked with null.
    return this.driver.getPwdCanRetries(null);
  }
}
