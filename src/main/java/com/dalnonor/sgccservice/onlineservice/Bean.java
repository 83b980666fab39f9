/*
 * Immutable chat message holding text, an icon resource id, a time string and a type;
 * CustomAdapter treats type 0 as one's own and any other value as a reply.
 */
package com.dalnonor.sgccservice.onlineservice;

/**
 * 一条聊天消息；type 0为自己发的，1为回复
 */
public class Bean {
	private String text;
	private int icon;
	private String time;
	private int type;

	public Bean(String text, int icon, String time, int type) {
		this.text = text;
		this.icon = icon;
		this.time = time;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
