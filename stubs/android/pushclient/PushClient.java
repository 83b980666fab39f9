// Stand-in for the push client (outside code that can't be had): instead of a long connection to the
// push address it fetches the user's messages once, by HTTP GET <pushAddr>/messages?loginName=..., a JSON
// array of {id, title, content}, and stores them in table pushinfo. A message already stored (same id) is
// not stored twice. Afterwards it sends the local broadcast Consts.PushinfoAction.
package pushclient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Pushinfo;
import com.dalnonor.sgccservice.utils.Consts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PushClient {

	public static void start(Context context, final String pushAddr, final String loginName) {
		final Context ctx = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(pushAddr + "/messages?loginName="
							+ URLEncoder.encode(loginName, "UTF-8")).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONArray array = new JSONArray(out.toString("UTF-8"));
					List<Pushinfo> list = new ArrayList<Pushinfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Pushinfo info = new Pushinfo();
						info.id = o.optString("id", null);
						info.username = loginName;
						info.title = o.optString("title");
						info.content = o.optString("content");
						list.add(info);
					}
					new DBProvider(ctx).insert(list, Pushinfo.class);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(Consts.PushinfoAction));
				} catch (Exception e) {
					// no connection: nothing is stored, as with a push that never arrives
				}
			}
		}.start();
	}
}
