/*
 * Loads a named native library and exposes two native calls returning JniResult: one fetching an
 * image and one verifying a supplied image code.
 */
package cfca.mobile.keydevice;

import java.io.Serializable;

public class NativeViewImageDriver
  implements Serializable
{
  private static final long serialVersionUID = -6582710430750774244L;
  
  public NativeViewImageDriver(String strSoName)
  {
    System.loadLibrary(strSoName);
  }
  
  public native JniResult getVImage();
  
  public native JniResult verifyVImage(String imageCode);
}
