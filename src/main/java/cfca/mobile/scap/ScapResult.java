/*
 * Mutable holder for the outcome of a sign or PIN-change operation: which operation ran, whether
 * it succeeded or was cancelled, any exception raised and the result bytes.
 */
package cfca.mobile.scap;

import cfca.mobile.exception.CodeException;

public class ScapResult
{
  /**
   * The static ints are the values meant for scapType and flag; they are not final, so code
   * elsewhere can reassign them.
   */
  public static int scapType_sign = 2;
  public static int scapType_changePWD = 3;
  public static int resulteType_sucesse = 0;
  public static int resulteType_cancel = 1;
  private int scapType;
  private int flag;
  private CodeException exception;
  private byte[] resultValue;
  
  public int getFlag()
  {
    return this.flag;
  }
  
  public void setFlag(int flag)
  {
    this.flag = flag;
  }
  
  public int getScapType()
  {
    return this.scapType;
  }
  
  public void setScapType(int scapType)
  {
    this.scapType = scapType;
  }
  
  public CodeException getException()
  {
    return this.exception;
  }
  
  public void setException(CodeException exception)
  {
    this.exception = exception;
  }
  
  public byte[] getResultValue()
  {
    return this.resultValue;
  }
  
  public void setResultValue(byte[] resultValue)
  {
    this.resultValue = resultValue;
  }
}
