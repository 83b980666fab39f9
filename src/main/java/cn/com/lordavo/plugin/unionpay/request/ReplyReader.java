package cn.com.lordavo.plugin.unionpay.request;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a reply's elements by tag name (case-sensitive). The first map holds the fields outside
 * any itemTag element; each itemTag element (a card, a bank) adds one map of its own fields.
 */
final class ReplyReader {
	static final String BAD_REPLY = "返回数据有误";

	/** Null when the text is not XML. */
	static List<Map<String, String>> read(String xml, String itemTag) {
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		maps.add(new HashMap<String, String>());
		Map<String, String> fields = maps.get(0);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if (tag.equals(itemTag)) {
						fields = new HashMap<String, String>();
						maps.add(fields);
					}
				} else if (event == XmlPullParser.TEXT && tag != null) {
					fields.put(tag, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals(itemTag)) {
						fields = maps.get(0);
					}
					tag = null;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return maps;
	}
}
