package cn.com.lordavo.plugin.unionpay.system;

import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;

/**
 * State of the current payment, shared by every page of the plug-in.
 */
public final class Configure {
	public static String publickKey; // RSA public key of the plug-in server
	public static String pubVersion;
	public static String upopPubVersion;
	public static String upopPublicKey;
	public static String terminalNo;
	public static String UrlServer;
	public static String sessionID;
	public static OrderInfoEntity orderInfoEntity;
	public static int mServerType;
}
