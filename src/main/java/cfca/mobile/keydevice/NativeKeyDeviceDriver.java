/*
 * Binds the driver operations to native code in a shared library loaded by name when the object is
 * built. Each native method returns a JniResult instead of throwing, so callers must inspect it
 * for errors.
 */
package cfca.mobile.keydevice;

import android.content.Context;

import java.io.Serializable;

public class NativeKeyDeviceDriver
  implements Serializable
{
  public NativeKeyDeviceDriver(String strSoName)
  {
    // System.loadLibrary turns the short name into the platform's library file and throws
    // UnsatisfiedLinkError if it cannot be found, so no native method here is usable unless this
    // succeeds.
    System.loadLibrary(strSoName);
  }
  
  public native JniResult getVImage();
  
  public native JniResult isConnected();
  
  public native JniResult getDeviceSerialNumber(Context context);
  
  public native JniResult getX509Certificates(Context context);
  
  public native JniResult importX509Certificate(byte[] certDer, Context context);
  
  public native JniResult createRSAKey(String pinCode, Context context, int keyLen);
  
  public native JniResult signMessage(byte[] certDer, String pinCode, Context context, byte[] data, String hashAlgorithm, int signatureType, String extra);
  
  public native JniResult decryptEnvelopeData(byte[] envelopeData, String pinCode, Context context, byte[] certDer);
  
  public native JniResult changePassword(byte[] certDer, String oldPinCode, String newPinCode, Context context);
  
  /**
   * The retry count is looked up by certificate bytes, not by PIN.
   */
  public native JniResult getPasswordCanRetries(byte[] certDer);
  
  public native JniResult deleteCertificate(byte[] certDer, Context context);
}
