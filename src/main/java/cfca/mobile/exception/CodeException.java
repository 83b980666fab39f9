/*
 * Checked exception that carries a string code next to its message; the constants below are the
 * codes the key-device code throws.
 */
package cfca.mobile.exception;

public class CodeException extends Exception {
  private static final long serialVersionUID = 1L;
  public static final String S_INVALID_PARAMETER = "0x10000001";
  public static final String S_LIB_INITIALIZATION_FAILED = "0x10000002";
  public static final String S_INVALID_CERTIFICATE = "0x10000003";
  public static final String S_UNKOWN_ERROR = "0x1000FFFF";
  /**
   * There is no getter for the code, so callers see it only through toString.
   */
  private final String code;
  
  public CodeException(String code, String msg)
  {
    super(msg);
    this.code = code;
  }
  
  public CodeException(String code, String msg, Throwable cause)
  {
    super(msg, cause);
    this.code = code;
  }
  
  public String toString()
  {
    // Output looks like "CodeException[0x10000001]: " followed by the message.
    return "CodeException[" + this.code + "]: " + getMessage();
  }
}
