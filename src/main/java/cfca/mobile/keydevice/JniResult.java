/*
 * Serializable pair of a numeric error code and a string result, read back through getters.
 */
package cfca.mobile.keydevice;

import java.io.Serializable;

public class JniResult
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private long errorCode;
  private String stringResult;
  
  /**
   * Both values are fixed at construction; there are no setters, so a result never changes after
   * it is built.
   */
  public JniResult(long errorCode, String stringResult)
  {
    this.errorCode = errorCode;
    this.stringResult = stringResult;
  }
  
  public long getErrorCode()
  {
    return this.errorCode;
  }
  
  public String getStringResult()
  {
    return this.stringResult;
  }
}
