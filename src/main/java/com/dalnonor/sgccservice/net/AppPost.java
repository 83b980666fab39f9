/*
 * Builds a POST whose body carries the parameters in encrypted form. As in AppGet, udid and
 * timestamp precede the caller's pairs and the joined string is URL-encoded; the body is that
 * string through RSAEncrypt.encryptSubpackage, then "&sign=" and the encrypted digest, sent via
 * HttpUtil.sendPost. Any exception is logged and yields null.
 */
package com.dalnonor.sgccservice.net;

import android.content.Context;

import com.velritix.accessafe.MD5Utils;
import com.velritix.accessafe.RSAEncrypt;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.PhoneInfoUtil;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AppPost {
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

            Iterator<String> iterator = param.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                sb.append(param.get(key));
                sb.append("&");
            }

            // trim() strips outer whitespace, such as a trailing space in the last value, so both
            // the signed and the encrypted text lack it.
            String params= sb.substring(0, sb.lastIndexOf("&")).trim();
            MM.sysout("params : " + params);

            params= URLEncoder.encode(params);

            String s = MD5Utils.getInstance().getEncryptStr(params);//对整个字符串进行md5加密
            RSAEncrypt rsaEncrypt=new RSAEncrypt();

            // Unlike AppGet, spaces in this output are left as they are.
            String encode = rsaEncrypt.encryptSubpackage(s.getBytes());

            String encryptedParams = rsaEncrypt.encryptSubpackage(params.getBytes());

            String postBody  = "" + encryptedParams + "&sign=" + encode;

            MM.sysout(postBody);

            return HttpUtil.sendPost(url,postBody, "UTF-8", TimeOut);

        } catch (Exception e) {
            MM.sysout(e.toString());
            e.printStackTrace();

        }
        return null;
    }


}
