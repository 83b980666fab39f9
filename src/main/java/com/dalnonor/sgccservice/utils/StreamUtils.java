/*
 * Reads a stream fully into memory and decodes it as UTF-8; finally closes the stream even when a
 * read throws.
 */
package com.dalnonor.sgccservice.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * 把流读成UTF-8字符串并关闭
	 */
	public static String parserStream(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
