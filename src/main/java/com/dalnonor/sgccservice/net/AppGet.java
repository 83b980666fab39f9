/*
 * Builds signed GET requests and URL-escapes strings. sendReq and sendReq1 put the device ID and
 * current time before the caller's pairs, URL-encode that query, pass it through
 * MD5Utils.getEncryptStr and RSAEncrypt.encryptSubpackage to get a sign value, and send everything
 * via HttpUtil.sendGet. Any exception is logged through MM.sysout and gives null.
 */
package com.dalnonor.sgccservice.net;

import android.content.Context;

import com.velritix.accessafe.MD5Utils;
import com.velritix.accessafe.RSAEncrypt;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.PhoneInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AppGet {
public static String sendReq(Context context, String url, LinkedHashMap<String,String> param,int TimeOut)
{
    try{

        StringBuffer sb=new StringBuffer();

        PhoneInfoUtil phoneinfo=new PhoneInfoUtil(context);
        String udid=phoneinfo.getDeviceId();//获取设备的ID

        sb.append("udid="+udid+"&");

        String currentTimeMillis = Long.toString(System.currentTimeMillis());

        sb.append("timestamp="+currentTimeMillis+"&");//标识时间戳

        if(param==null)param=new LinkedHashMap<String,String>();//参数为空进行必要的初始化操作

        // LinkedHashMap keeps insertion order, so keys appear as the caller put them; values go in
        // raw, and a null value becomes the text "null".
        Iterator<String> iterator = param.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(key);
            sb.append("=");
            sb.append(param.get(key));
            sb.append("&");
        }

        // Drops the trailing '&', which the udid prefix guarantees: with param {a:1},
        // "udid=X&timestamp=T&a=1&" becomes "udid=X&timestamp=T&a=1".
        String params= sb.substring(0, sb.lastIndexOf("&"));
        // The one-argument encoder uses the default charset and also escapes '=' and '&', giving
        // "udid%3DX%26timestamp%3DT%26a%3D1"; only this form is signed, while the URL carries the
        // raw pairs.
        params= URLEncoder.encode(params);

        String s = MD5Utils.getInstance().getEncryptStr(params);//对整个字符串进行md5加密处理
        RSAEncrypt rsaEncrypt=new RSAEncrypt();
        // Any spaces in the encrypted output become '+'.
        String encode = rsaEncrypt.encryptSubpackage(s.getBytes()).replaceAll(" ", "+");
        sb.append("sign=");
        sb.append(encode);

        url=url+"?"+sb.toString();
        MM.sysout("-->"+url);
        return HttpUtil.sendGet(url, "UTF-8", TimeOut);
    } catch (Exception e) {
        MM.sysout(e.toString());
        e.printStackTrace();

    }
    return null;





}
/**
 * Follows exactly the same steps as sendReq.
 */
public static String sendReq1(Context context, String url, LinkedHashMap<String,String> param,int TimeOut)
{
    try{

        StringBuffer sb=new StringBuffer();


        PhoneInfoUtil phoneinfo=new PhoneInfoUtil(context);
        String udid=phoneinfo.getDeviceId();//获取设备的ID

        sb.append("udid="+udid+"&");

        String currentTimeMillis = Long.toString(System.currentTimeMillis());

        sb.append("timestamp="+currentTimeMillis+"&");//标识时间戳

        if(param==null)param=new LinkedHashMap<String,String>();//参数为空进行必要的初始化操作

        Iterator<String> iterator = param.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(key);
            sb.append("=");
            sb.append(param.get(key));
            sb.append("&");
        }

        String params= sb.substring(0, sb.lastIndexOf("&"));
        params= URLEncoder.encode(params);

        String s = MD5Utils.getInstance().getEncryptStr(params);//对整个字符串进行md5加密处理
        RSAEncrypt rsaEncrypt=new RSAEncrypt();
        String encode = rsaEncrypt.encryptSubpackage(s.getBytes()).replaceAll(" ", "+");
        sb.append("sign=");
        sb.append(encode);

        url=url+"?"+sb.toString();
        MM.sysout("-->"+url);
        return HttpUtil.sendGet(url, "UTF-8", TimeOut);
    } catch (Exception e) {
        MM.sysout(e.toString());
        e.printStackTrace();

    }
    return null;





}



    /**
     * 将url中的特殊字符转成Url编码
     */
    public static String toUrlcode(String url){
        try {
            // Encodes as UTF-8, turns '+' into %20, then restores the listed characters: "a
            // b/c?d=1" gives "a+b%2Fc%3Fd%3D1", then "a%20b/c?d=1". With %25 restored last, an
            // input "%3A" returns as "%3A", not ':'.
            url= URLEncoder.encode(url, "utf-8")
                    .replaceAll("\\+", "%20")
                    .replace("%3A", ":")
                    .replace("%2F", "/")
                    .replace("%3F", "?")
                    .replace("%3D", "=")
                    .replace("%26", "&")
                    .replace("%23", "#")
                    .replace("%21", "!")
                    .replace("%40", "@")
                    .replace("%28", "(")
                    .replace("%24", "$")
                    .replace("%29", ")")
                    .replace("%3B", ";")
                    .replace("%25", "%");
        } catch (UnsupportedEncodingException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }

        // On UnsupportedEncodingException the input is returned unchanged.
        return url;
    }

}
