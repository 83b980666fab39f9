package com.dalnonor.sgccservice;

import static org.junit.Assert.*;

import android.content.Context;

import com.dalnonor.sgccservice.entity.Loginresult;
import com.dalnonor.sgccservice.entity.Result;
import com.dalnonor.sgccservice.net.AppGet;
import com.dalnonor.sgccservice.net.AppPost;
import com.dalnonor.sgccservice.net.HttpUtil;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.Httpconnect;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.velritix.accessafe.MD5Utils;
import com.velritix.accessafe.RSAEncrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;

import standin.StandInServer;

/** The request protocol both ways: the app's transport (Httpconnect, AppGet, AppPost, DESUtils, JSONParser) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
	private static final String BASE = "http://203.0.113.14:7016/CSUPS/95598/app/";

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static String send(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return new Httpconnect(ctx(), m).sendHttpandgetString(0);
	}

	private static HashMap<String, String> ask(String... kv) throws Exception {
		return JSONParser.parseOne(send(kv));
	}

	private static LinkedHashMap<String, String> params(String... kv) {
		LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String unwrap(String safeReply) {
		return DESUtils.getDecodeText(JSONParser.getT(safeReply, Result.class).toString());
	}

	@Test
	public void loginInPlainAndSafeMode() throws Exception {
		AppRun.server();
		for (boolean safe : new boolean[] { false, true }) {
			App.getinstance().setIsSaveVersion(safe);
			try {
				String reply = send("action", "centerLogin", "loginType", "", "loginName", "sdzhang01", "phoneNo", "", "emailAdd", "",
						"passWord", "zhang1234");
				assertFalse(reply.contains("null"));
				Loginresult r = JSONParser.getT(reply, Loginresult.class);
				assertEquals("1", r.code);
				assertEquals("山东省", r.areaName);
				assertEquals(2, r.listData.size());
				assertEquals("3700123401", r.listData.get(0).userNo);
				assertEquals("1", r.listData.get(0).defaultFlag);
				assertEquals("0", r.listData.get(1).defaultFlag);
			} finally {
				App.getinstance().setIsSaveVersion(false);
			}
		}
		// On the wire the safe reply is one field of 3DES cipher text, which entity.Result and DESUtils undo.
		String wire = AppPost.sendReq(ctx(), BASE + "custInfo", params("consNo", "3700123401"), 5000);
		assertFalse(wire.contains("3700123401"));
		HashMap<String, String> archive = JSONParser.parseOne(unwrap(wire));
		assertEquals("00", archive.get("code"));
		assertEquals("3700123401", archive.get("consNo"));
	}

	@Test
	public void signIsCheckedOverWhatTheClientSent() throws Exception {
		StandInServer server = AppRun.server();
		// Spaces, non-ASCII, '#' and the client's own %-escapes (toUrlcode) pass the check and arrive decoded once.
		String uid = "ptqq" + System.nanoTime();
		String got = AppGet.sendReq(ctx(), BASE + "userlogin/centerLoginTH",
				params("loginName", uid, "nickName", AppGet.toUrlcode("张 三#1"), "note", "李 四#"), 5000);
		assertEquals("03", JSONParser.parseOne(got).get("code"));
		String nick = null;
		for (StandInServer.Account a : server.data.accounts)
			if (a.loginName.equals(uid))
				nick = a.nickName;
		assertEquals("张 三#1", nick);
		HashMap<String, String> safe = JSONParser.parseOne(unwrap(AppPost.sendReq(ctx(), BASE + "userlogin/centerLoginTH",
				params("loginName", uid, "nickName", AppGet.toUrlcode("张 三")), 5000)));
		assertEquals("03", safe.get("code"));

		// A sign over other parameters, or none, is refused in both modes.
		String raw = "udid=x&timestamp=" + System.currentTimeMillis() + "&consNo=3700123401";
		String sign = new RSAEncrypt().encryptSubpackage(MD5Utils.getInstance().getEncryptStr(URLEncoder.encode(raw, "UTF-8")).getBytes());
		assertEquals("00", JSONParser.parseOne(HttpUtil.sendGet(BASE + "custInfo?" + raw + "&sign=" + sign, "UTF-8", 5000)).get("code"));
		HashMap<String, String> forged = JSONParser.parseOne(HttpUtil.sendGet(BASE + "custInfo?" + raw.replace("01", "02") + "&sign=" + sign,
				"UTF-8", 5000));
		assertEquals("98", forged.get("code"));
		assertEquals("99", JSONParser.parseOne(HttpUtil.sendGet(BASE + "custInfo?" + raw, "UTF-8", 5000)).get("code"));
		String p = URLEncoder.encode(raw.replace("01", "02"), "UTF-8");
		String body = new RSAEncrypt().encryptSubpackage(p.getBytes()) + "&sign=" + sign;
		assertEquals("98", JSONParser.parseOne(unwrap(HttpUtil.sendPost(BASE + "custInfo", body, "UTF-8", 5000))).get("code"));
	}

	@Test
	public void refusalsFollowTheServerState() throws Exception {
		StandInServer server = AppRun.server();
		String[] login = { "action", "centerLogin", "loginType", "", "loginName", "sdzhang01", "phoneNo", "", "emailAdd", "", "passWord", "zhang0000" };
		assertEquals("用户名或密码错误", ask(login).get("message"));
		login[5] = "nobody9999";
		assertEquals("该账号不存在", ask(login).get("message"));
		login[5] = "13800000001";
		login[11] = "zhang1234";
		assertEquals("11", ask(login).get("code"));
		HashMap<String, String> r = ask("action", "startService", "loginName", "sdzhang01", "accType", "01", "userNo", "3700999999",
				"queryPwd", "654321", "orgNo", "37101");
		assertEquals("0", r.get("code"));
		assertEquals("用户编号不存在", r.get("message"));
		assertEquals("查询密码错误", ask("action", "startService", "loginName", "sdzhang01", "accType", "01", "userNo", "3700123403",
				"queryPwd", "000000", "orgNo", "37101").get("message"));
		assertEquals("02", ask("action", "changepassword", "consNo", "3700123401", "oldPwd", "000000", "newPwd", "abc12345").get("code"));
		r = ask("action", "queryPaymentRecords", "consNo", "3700123401", "beginDate", "2000-01-01", "endDate", "2000-12-31");
		assertEquals("暂无缴费记录", r.get("message"));
		assertEquals("0", r.get("totalNum"));
		assertNull(r.get("listData"));

		// A new account: its name is taken the second time; activation refuses a wrong and a stale SMS code.
		String name = "pt" + System.currentTimeMillis() % 1000000000L, phone = "139" + name.substring(name.length() - 8);
		String[] add = { "action", "addWuser", "accType", "01", "passWord", "pass12345", "loginName", name, "areaNo", "370000",
				"cityNo", "370100", "countyNo", "370102" };
		assertEquals("1", ask(add).get("code"));
		assertEquals("该账号已被注册", ask(add).get("message"));
		String[] sms = { "action", "sendMobileCode", "accType", "01", "phoneNo", phone };
		String[] check = { "action", "checkMobileCode", "phoneNo", phone, "checkNo", "", "loginName", name, "accType", "01" };
		assertEquals("1", ask(sms).get("code"));
		String code = server.smsCode(phone);
		assertTrue(code.matches("\\d{6}"));
		check[5] = code.equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误", ask(check).get("message"));
		server.smsTtlMillis = -1;
		try {
			ask(sms);
			check[5] = server.smsCode(phone);
			assertEquals("验证码已过期，请重新获取", ask(check).get("message"));
		} finally {
			server.smsTtlMillis = 300000;
		}
		ask(sms);
		check[5] = server.smsCode(phone);
		assertEquals("1", ask(check).get("code"));
		assertEquals("请先获取验证码", ask(check).get("message"));
		Loginresult in = JSONParser.getT(send("action", "centerLogin", "loginType", "", "loginName", name, "phoneNo", "", "emailAdd", "",
				"passWord", "pass12345"), Loginresult.class);
		assertEquals("1", in.code);
		assertNull(in.listData);
	}

	@Test
	public void mainAloneServesProxyFormRequests() throws Exception {
		final int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Thread t = new Thread(() -> {
			try {
				StandInServer.main(new String[] { String.valueOf(port) });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
		byte[] upd = null;
		for (int i = 0; i < 100 && upd == null; i++) {
			try {
				upd = get("http://203.0.113.10:7016/apptj/95598/app/checkUpdApp/01/android/37101", proxy);
			} catch (java.io.IOException e) {
				Thread.sleep(50);
			}
		}
		HashMap<String, String> u = JSONParser.parseOne(new String(upd, StandardCharsets.UTF_8));
		assertEquals("2.0.5", u.get("version"));
		assertEquals("nosave", u.get("masseges"));
		assertEquals("PK", new String(get("http://203.0.113.20:8100/filesys/app/getapp", proxy), 0, 2, StandardCharsets.US_ASCII));
		assertEquals("PNG", new String(get("http://127.0.0.1:" + port + "/pic/banner1.png", Proxy.NO_PROXY), 1, 3, StandardCharsets.US_ASCII));
	}

	private static byte[] get(String url, Proxy proxy) throws Exception {
		try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
			return in.readAllBytes();
		}
	}
}
