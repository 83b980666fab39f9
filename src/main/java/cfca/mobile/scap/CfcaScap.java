/*
 * Finds connected key devices and builds digital envelopes. getActiveDevices parses an embedded
 * XML configuration, creates a driver for each driverName entry according to its language
 * attribute, keeps only drivers that report a connection, and wraps each in a CFCAKeyDeviceImpl
 * that loads the device's certificates at once. envelopeMessage does not touch any device; it
 * hands encryption to a native crypto helper obtained with the Context.
 */
package cfca.mobile.scap;

import android.content.Context;

import cfca.mobile.exception.CodeException;
import cfca.mobile.keydevice.JniResult;
import cfca.mobile.scap.impl.CFCAKeyDeviceImpl;
import cfca.mobile.scap.impl.CFCAKeyDriver;
import cfca.mobile.scap.impl.CFCAKeyDriverImpl_C;
import cfca.mobile.scap.impl.CFCAKeyDriverImpl_Java;

import com.cfca.util.cNative.CryptoNativeUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CfcaScap
{
  /**
   * Parsed again on every getActiveDevices call; each device element needs an integer deviceType,
   * a deviceName and one or more driverName elements whose language attribute is "java" or "C" and
   * whose text names the driver.
   */
  private static String deviceConfig = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><device><deviceType>1</deviceType><deviceName>CFCA手机证书</deviceName><driverName language=\"C\">KeyDeviceDriver</driverName></device> </root>";
  /**
   * Values for the alg argument of envelopeMessage, passed through unchanged to the native call.
   */
  public static final int ALG_DES3CBC = 0;
  public static final int ALG_RC4 = 1;
  
  public static String getVersion()
    throws CodeException
  {
    return "1.4.0.1";
  }
  
  public static List<CFCAKeyDevice> getActiveDevices(Context context)
    throws CodeException
  {
    // Stays null, and null is returned, when the configuration holds no device elements.
    List deviceList = null;
    if (context == null) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "参数无效：context");
    }
    InputStream inStream = new ByteArrayInputStream(deviceConfig.getBytes());
    
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = null;
    Document document = null;
    try
    {
      builder = factory.newDocumentBuilder();
      document = builder.parse(inStream);
    }
    catch (Exception e)
    {
      throw new CodeException(CodeException.S_LIB_INITIALIZATION_FAILED, "读取配置文件IO错误", e);
    }
    NodeList nodelist = document.getElementsByTagName("device");
    if ((nodelist != null) && (nodelist.getLength() > 0))
    {
      deviceList = new ArrayList();
      for (int i = 0; i < nodelist.getLength(); i++)
      {
        Element device = (Element)nodelist.item(i);
        
        // Only the first deviceType and deviceName child is read; a non-numeric deviceType throws
        // NumberFormatException, which is not wrapped in CodeException.
        int deviceType = Integer.parseInt(((Element)device.getElementsByTagName("deviceType").item(0)).getFirstChild().getNodeValue());
        String deviceName = ((Element)device.getElementsByTagName("deviceName").item(0)).getFirstChild().getNodeValue();
        
        NodeList keyClassNames = device.getElementsByTagName("driverName");
        if ((keyClassNames != null) && (keyClassNames.getLength() > 0))
        {
          for (int j = 0; j < keyClassNames.getLength(); j++)
          {
            Element classNameNode = (Element)keyClassNames.item(j);
            String language = classNameNode.getAttribute("language");
            String driverName = classNameNode.getFirstChild().getNodeValue();
            CFCAKeyDriver driver = null;
            // A Java driver is built from its name; any failure while building becomes
            // S_LIB_INITIALIZATION_FAILED, and a driver whose isConnected() is false is skipped.
            if (language.equals("java"))
            {
              try
              {
                driver = new CFCAKeyDriverImpl_Java(driverName);
              }
              catch (Exception e)
              {
                throw new CodeException(CodeException.S_LIB_INITIALIZATION_FAILED, "加载驱动类" + driverName + "失败！", e);
              }
              if (!driver.isConnected()) {
                continue;
              }
            }
            // A C driver is built from the library name without a wrapping try, and a disconnected
            // one is skipped the same way.
            if (language.equals("C"))
            {
              driver = new CFCAKeyDriverImpl_C(driverName);
              if (!driver.isConnected()) {
                continue;
              }
            }
            // One entry per connected driver, so a device element listing two drivers can add two
            // devices with the same type and name.
            deviceList.add(CFCAKeyDeviceImpl.getInstance(driver, deviceType, deviceName, context));
          }
        }
      }
    }
    return deviceList;
  }
  
  public static String envelopeMessage(Context context, String plaintext, String certificate, int alg)
    throws CodeException
  {
    if (context == null) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "Parameter context Error");
    }
    if ((plaintext == null) || (plaintext.length() == 0)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "Parameter plaintext Error");
    }
    if ((certificate == null) || (certificate.length() == 0)) {
      throw new CodeException(CodeException.S_INVALID_PARAMETER, "Parameter certificate Error");
    }
    // A nonzero native error code becomes the CodeException code as a decimal string; on success
    // the envelope is returned as a string.
    JniResult result = CryptoNativeUtil.getInstance(context).enveloperMessage(certificate, plaintext, alg);
    long errorCode = result.getErrorCode();
    if (errorCode != 0L) {
      throw new CodeException(errorCode + "", "数字信封加密失败");
    }
    return result.getStringResult();
  }
}
