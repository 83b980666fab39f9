/*
 * Sends one encrypted POST to Configure.UrlServer plus a path and turns the reply into a
 * PayResult. sendRequest first checks connectivity with isNetworkAvailable. It then builds a
 * pipe-separated body around a fresh DESede session key and sends the cookie held in
 * Configure.sessionID, replacing that cookie from any set-cookie header. Finally it splits the
 * reply on '|' and either decrypts and MD5-checks a success body or decodes an error message.
 * Caught exceptions become a false PayResult carrying a localized warning instead of being thrown.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.KeyGenerator;

import org.apache.http.conn.ConnectTimeoutException;

import cn.com.lordavo.plugin.unionpay.entity.PayResult;
import cn.com.lordavo.plugin.unionpay.d.Base64Codec;
import cn.com.lordavo.plugin.unionpay.d.DesCipher;
import cn.com.lordavo.plugin.unionpay.d.RsaEncryptor;
import cn.com.lordavo.plugin.unionpay.d.SignatureUtil;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;

public final class SecureRequestSender
{
  /**
   * Request method applied to every connection that sendRequest opens.
   */
  private static String httpMethod = "POST";

  /**
   * Synchronized on the class, so concurrent callers wait their turn and reading and rewriting
   * Configure.sessionID happens for one request at a time.
   */
  public static synchronized PayResult sendRequest(String path, String dataToSend, Context context)
  {
    // Header index, incremented before each read so the cookie scan starts at 1. HttpURLConnection
    // gives index 0, the status line, a null key, which would end the loop at once.
    int i = 0;

    //defaults to the no-network error
    PayResult payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.noNetWarning, context)));
    if (isNetworkAvailable(context))
    {
      HttpURLConnection httpConn = null;
      try
      {
        // A new DESede key is made on every call, and the same bytes later decrypt the response
        // body. desKey must therefore stay available until the reply is parsed.
        KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");
        //random 3DES session key
        byte[] desKey = keyGenerator.generateKey().getEncoded();
        //RSA public key used to encrypt the session key
        PublicKey key = RsaEncryptor.getPublicKey(Configure.publickKey);

        // The body has four '|'-joined fields: Base64 of this version string, the session key
        // passed through RsaEncryptor.encrypt, the payload through DesCipher.encrypt with that
        // key, and SignatureUtil.sign of the plain payload.
        String pubVersion = Configure.pubVersion;

        //key version + encrypted session key + encrypted data + signature
        String bundleData = new StringBuffer()
                .append(Base64Codec.encode(pubVersion.getBytes())).append("|")
                .append(RsaEncryptor.encrypt(key, desKey)).append("|")
                .append(DesCipher.encrypt(desKey, dataToSend)).append("|")
                .append(SignatureUtil.sign(dataToSend)).toString();
        // init urlConnection
        URL  urlConnection= new URL(Configure.UrlServer + path);
        // openConnection does not contact the server; that happens at connect(), so every request
        // property below must be set first.
        httpConn = (HttpURLConnection)urlConnection.openConnection();
        // init HttpURLConnection parameters
        httpConn.setConnectTimeout(30000);
        // Connect and read timeouts are each 30000 ms (30 s), and exceeding either ends in the
        // timeout warning.
        httpConn.setReadTimeout(30000);

        // Replays the cookie from an earlier response so requests share one server session; with
        // an empty sessionID no Cookie header is sent.
        if (!TextUtils.isEmpty(Configure.sessionID))
          httpConn.setRequestProperty("Cookie", Configure.sessionID);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod(httpMethod);
        httpConn.setRequestProperty("Content-Type", "text/plain");
        // Redirects are not followed, so a 3xx reply fails the HTTP_OK test below.
        httpConn.setInstanceFollowRedirects(false);
        //connect
        httpConn.connect();

        if ((bundleData != null) && (!"".equals(bundleData)))
        {
          // getBytes uses the platform default charset.
          byte[] httpData = bundleData.getBytes();
          DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
          dos.write(httpData);
          dos.flush();
          dos.close();
        }

        // Any status other than 200 skips parsing and leaves payResult at its no-network default.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
        {
          // get cookie
          String string = "";
          while (true)
          {
            ++i;
            string = httpConn.getHeaderFieldKey(i);
            if (string == null)
              break;

            if (string.equalsIgnoreCase("set-cookie"))
            {
              String sessionId = httpConn.getHeaderField(string);
              // Keeps only the part before the first ';'. For example, "JSESSIONID=abc; Path=/"
              // becomes "JSESSIONID=abc", and a value without ';' is kept whole.
              int end = sessionId.indexOf(";");
              Configure.sessionID = end >= 0 ? sessionId.substring(0, end) : sessionId;
            }
          }
          //retrieve returned data
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          do
          {
            // Reads one byte per call until the stream returns -1 at the end of the body.
            int k = httpConn.getInputStream().read();
            if (k == -1)
              break;
            buffer.write(k);
          }  while (true);
          
          byte[] bytes = buffer.toByteArray();
          buffer.close();
          //get returned data

          string = new String(bytes);
          // The pipe is escaped because a bare "|" regex matches the empty string and would split
          // between every character. A reply too short for the indices read below throws
          // ArrayIndexOutOfBoundsException, which the last catch turns into the timeout warning.
          String[] values = string.split("\\|");
          //1 success
          if ("1".equals(values[0]))
          {
            //decryption data
            String data = DesCipher.decrypt(desKey, values[1]);
            boolean verify = false;
            // If decryption returns null, the check is skipped, verify stays false and the result
            // is the MD5 warning.
            if ((data != null) && (values[2] != null))
            {
              //generate md5 for data and compare with it in values[2]
              MessageDigest md5 = MessageDigest.getInstance("MD5");
              md5.update(data.getBytes("utf-8"));
              string = Base64Codec.encode(md5.digest());
              // The digest is the Base64 MD5 of the decrypted text's UTF-8 bytes, and both sides
              // are trimmed so surrounding whitespace or line breaks don't cause a mismatch.
              verify = string.trim().equals(values[2].trim());
            }
            // md5 verify failed
            if (verify == false)
            {
              payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.md5WrongWarning, context)));
            }
            else
            {
              //md5 verify success
              payResult = new PayResult(Boolean.valueOf(true), "0000", data);
            }
          }
          else
          {
            //otherwise an error code and message
            values[2] = values[2].replaceAll("\n", "").replaceAll("\r", "");
            // CR and LF are stripped first so the Base64 message decodes as one block. The error
            // result then carries values[1] as its code and the decoded text.
            values[2] = Base64Codec.decode(values[2]);
            payResult = new PayResult(Boolean.valueOf(false), values[1], values[2]);
          }

        }

        httpConn.disconnect();
      }
      catch (MalformedURLException malepro)
      {
        // MalformedURLException and ProtocolException map to the no-network warning. Like the
        // timeout catches below, they must come before IOException, their superclass, or the code
        // would not compile.
        malepro.printStackTrace();
        Log.e("error", String.valueOf(malepro.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.noNetWarning, context)));
      }
      catch (ProtocolException proerro)
      {
        proerro.printStackTrace();
        Log.e("error", String.valueOf(proerro.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.noNetWarning, context)));
      }
      catch (IllegalArgumentException illegalPro)
      {
        // IllegalArgumentException, both timeout types, other I/O errors and any remaining
        // exception all map to the timeout warning.
        illegalPro.printStackTrace();
        Log.e("error", String.valueOf(illegalPro.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.timeoutWarning, context)));
      }
      catch (SocketTimeoutException stePro)
      {
        stePro.printStackTrace();
        Log.e("error", String.valueOf(stePro.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.timeoutWarning, context)));
      }
      catch (ConnectTimeoutException e)
      {
        e.printStackTrace();
        Log.e("error", String.valueOf(e.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.timeoutWarning, context)));
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
        Log.e("error", String.valueOf(ioe.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.timeoutWarning, context)));
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        Log.e("error", String.valueOf(exception.getMessage()));
        payResult = new PayResult(Boolean.valueOf(false), context.getResources().getString(ResHelper.getStringId(StringKeys.timeoutWarning, context)));
      }
      finally
      {
        // Releases the connection on exception paths as well as after a normal reply.
        if (httpConn != null)
          httpConn.disconnect();
      }

    }

    return payResult;
  }

  /**
   * Returns true only when an active network exists, is connected and is in the CONNECTED state. A
   * missing ConnectivityManager, no active network or any exception while querying gives false.
   */
  private static boolean isNetworkAvailable(Context context)
  {
    boolean connected = false;
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null)
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
        {
          connected = true;
          return connected;
        }
      }
    }
    catch (Exception e)
    {
    }
    return connected;
  }
}
