// Stand-in for the bank-card payment plug-in's gateway (.../user/*.action, .../trade/*.action of the plug-in's
// server): reads the plug-in's envelope (Base64 key version | RSA session key | 3DES request XML | Base64 MD5),
// answers in it (1 | 3DES reply XML | Base64 MD5, or 0 | code | Base64 message), checks orders against the
// backend's createOrder, looks cards up in the data (cards, cardBanks), keeps SMS codes, and settles through the
// server's pay step: unpaid unless a test switched StandInServer.payAsPaid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginGateway implements HttpHandler {
	private final StandInServer server;
	private final StandInCrypto crypto;
	private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry millis}
	private int terminals = 1000;

	PluginGateway(StandInServer server, StandInCrypto crypto) {
		this.server = server;
		this.crypto = crypto;
	}

	/** The gateway's RSA public key (X.509, Base64): the plug-in's publicKey setting. */
	public String publicKey() { return Base64.getEncoder().encodeToString(crypto.publicKey.getEncoded()); }

	/** The SMS code last "sent" to this card phone, or null. */
	public synchronized String smsCode(String phone) { String[] c = codes.get(phone); return c == null ? null : c[0]; }

	@Override
	public void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath(), action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		byte[] key = null;
		String out;
		try {
			String[] part = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("\\|");
			key = crypto.rsaDecrypt(part[1]);
			String xml = des(Cipher.DECRYPT_MODE, key, part[2]);
			if (!md5(xml).equals(part[3].trim())) throw new IllegalArgumentException("sign");
			Map<String, String> p = fields(xml);
			String reply;
			synchronized (this) { reply = answer(action, p); }
			StandInServer.log("plugin " + action + " " + p + " -> " + reply);
			out = "1|" + des(Cipher.ENCRYPT_MODE, key, reply) + "|" + md5(reply);
		} catch (Exception e) {
			StandInServer.log("plugin " + action + " unreadable: " + e);
			out = "0|1016|" + Base64.getEncoder().encodeToString("报文校验失败，请重新支付".getBytes(StandardCharsets.UTF_8));
		}
		try {
			StandInServer.send(ex, 200, "text/plain", out.getBytes(StandardCharsets.US_ASCII));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String answer(String action, Map<String, String> p) throws Exception {
		switch (action) {
			case "clientInit": {
				StringBuilder cards = new StringBuilder();
				for (Map<String, String> c : server.data.cards) {
					if (c.containsKey("cardId")) {
						String n = c.get("number");
						cards.append("<card>").append(tags("bankName", c.get("bank"), "cardNumber", n.substring(0, 6) + "******" + n.substring(n.length() - 4),
								"cardId", c.get("cardId"), "cvn", c.get("saveId"), "cardType", type(c))).append("</card>");
					}
				}
				String t = p.getOrDefault("terminalNo", "");
				return rsp("pluginInit", tags("terminalNo", t.isEmpty() ? "T" + (++terminals) : t, "pubVersion", "1.0.0",
						"publicKey", publicKey(), "upopPubVersion", "1.0.0", "upopPublicKey", publicKey()) + "<cardList>" + cards + "</cardList>");
			}
			case "checkOrder": {
				String bad = order(p, false);
				return rsp("checkOrder", bad == null ? tags("respCode", "0000", "respDesc", "订单有效") : tags("respCode", "1001", "respDesc", bad));
			}
			case "queryBank": {
				StringBuilder b = new StringBuilder(tags("respCode", "0000", "respDesc", "查询成功"));
				for (Map<String, String> k : server.data.cardBanks) b.append("<bank>").append(tags("bankName", k.get("bankName"), "credit", k.get("credit"), "debit", k.get("debit"))).append("</bank>");
				return rsp("queryBank", b.toString());
			}
			case "queryPayKey": {
				String no = p.getOrDefault("cardNo", ""), save = p.getOrDefault("saveId", "");
				Map<String, String> c = null;
				for (Map<String, String> x : server.data.cards) {
					if (save.isEmpty() ? x.get("number").equals(no) : save.equals(x.get("saveId")) && no.equals(x.get("cardId"))) c = x;
				}
				if (c == null || bank(c) == null) return rsp("queryPayKey", tags("respCode", "3001", "respDesc", "暂不支持该银行卡，请查看支持的银行卡"));
				String phone = c.get("phone");
				return rsp("queryPayKey", tags("respCode", "0000", "respDesc", "", "cardNumber", c.get("number"), "bankName", c.get("bank"), "holderName", c.get("holder"),
						"phone", phone.substring(0, 3) + "****" + phone.substring(7), "fieldFlags", "debit".equals(c.get("type")) ? "111001" : "111110"));
			}
			case "getMobileMac": {
				Map<String, String> c = card(p.get("cardNo"));
				if (c == null) return rsp("getMobileMac", tags("respCode", "3001", "respDesc", "暂不支持该银行卡"));
				server.newCode(codes, c.get("phone"));
				return rsp("getMobileMac", tags("respCode", "0000", "respDesc", "短信验证码已发送"));
			}
			case "pay": {
				String bad = order(p, true);
				if (bad != null) return rsp("pay", tags("respCode", "1006", "respDesc", bad));
				Map<String, String> c = card(p.get("cardNo"));
				if (c == null) return rsp("pay", tags("respCode", "3001", "respDesc", "暂不支持该银行卡"));
				boolean debit = "debit".equals(c.get("type"));
				String[] sms = codes.get(c.get("phone"));
				if (!c.get("certType").equals(p.get("certType")) || !c.get("certNo").equalsIgnoreCase(p.getOrDefault("certNo", "")))
					return rsp("pay", tags("respCode", "2001", "respDesc", "证件信息与银行预留信息不符"));
				if (sms == null || !sms[0].equals(p.get("mobileMac"))) return rsp("pay", tags("respCode", "2002", "respDesc", "短信验证码错误"));
				if (System.currentTimeMillis() > Long.parseLong(sms[1])) return rsp("pay", tags("respCode", "2002", "respDesc", "短信验证码已过期，请重新获取"));
				if (!debit && !c.get("cvn2").equals(p.get("cvn2"))) return rsp("pay", tags("respCode", "2003", "respDesc", "CVN2有误"));
				if (!debit && !c.get("expiry").equals(p.get("panDate"))) return rsp("pay", tags("respCode", "2004", "respDesc", "有效期有误"));
				if (debit && !c.get("pin").equals(pin(p.getOrDefault("password", ""), c.get("number")))) return rsp("pay", tags("respCode", "2005", "respDesc", "银行卡密码错误"));
				codes.remove(c.get("phone"));
				boolean paid = "1".equals(server.pay(p.get("merchantOrderId")));
				return rsp("pay", paid ? tags("respCode", "0000", "respDesc", "支付成功") : tags("respCode", "1006", "respDesc", "交易未成功，订单仍未支付"));
			}
			default:
				return rsp(action, tags("respCode", "1016", "respDesc", "不支持的交易"));
		}
	}

	/** Why the order of a request is not the backend's open bank-card order, or null. */
	private String order(Map<String, String> p, boolean amount) {
		Map<String, String> o = StandInServer.find(server.orders, "orderNo", p.get("merchantOrderId"));
		if (o == null || !"0015".equals(o.get("bankNo"))) return "订单不存在";
		String sign = Base64.getEncoder().encodeToString((o.get("orderNo") + "|" + o.get("money")).getBytes(StandardCharsets.UTF_8));
		boolean same = o.get("time").equals(p.get("merchantOrderTime"))
				&& (amount ? new BigDecimal(o.get("money")).movePointRight(2).toBigInteger().toString().equals(p.get("merchantOrderAmt")) : sign.equals(p.get("sign")));
		if (!same) return "订单信息有误";
		return "1".equals(o.get("status")) ? "订单已支付" : null;
	}

	private Map<String, String> card(String number) { return StandInServer.find(server.data.cards, "number", number); }

	private Map<String, String> bank(Map<String, String> card) {
		for (Map<String, String> b : server.data.cardBanks) {
			if (b.get("bankName").equals(card.get("bank")) && "1".equals(b.get("debit".equals(card.get("type")) ? "debit" : "credit"))) return b;
		}
		return null;
	}

	private static String type(Map<String, String> card) { return "debit".equals(card.get("type")) ? "借记卡" : "信用卡"; }

	/** The PIN of an ISO 9564 format-0 PIN block (hex) made with this card number. */
	static String pin(String block, String number) {
		try {
			String digits = "000000000000" + number;
			long f = Long.parseUnsignedLong(block, 16) ^ Long.parseLong("0000" + digits.substring(digits.length() - 13, digits.length() - 1), 16);
			String s = String.format("%016X", f);
			return s.substring(2, 2 + Character.digit(s.charAt(1), 16));
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String rsp(String name, String body) {
		return "<?xml version='1.0' encoding='UTF-8' ?><upomp application=\"" + name + ".rsp\" version=\"1.0.0\">" + body + "</upomp>";
	}

	private static String tags(String... kv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			String v = kv[i + 1] == null ? "" : kv[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			b.append('<').append(kv[i]).append('>').append(v).append("</").append(kv[i]).append('>');
		}
		return b.toString();
	}

	/** The child elements of the request's root, by name. */
	private static Map<String, String> fields(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> m = new LinkedHashMap<>();
		NodeList l = root.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) if (l.item(i).getNodeType() == Node.ELEMENT_NODE) m.put(l.item(i).getNodeName(), l.item(i).getTextContent());
		return m;
	}

	private static String des(int mode, byte[] key, String s) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "DESede"));
		if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
		return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
	}

	private static String md5(String s) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}
}
