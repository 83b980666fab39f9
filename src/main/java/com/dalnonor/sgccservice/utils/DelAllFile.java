/*
 * Deletes a folder under external storage depth-first, removing children before their parent
 * because only an empty directory can be deleted.
 */
package com.dalnonor.sgccservice.utils;

import android.os.Environment;

import java.io.File;

public class DelAllFile {

	/**
	 * 删除外部存储下的文件夹及其内容，path如"/DLExing/cache"
	 */
	public static void delFolder(String path) {
		delete(new File(Environment.getExternalStorageDirectory().getPath() + path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file, which ends the recursion.
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
