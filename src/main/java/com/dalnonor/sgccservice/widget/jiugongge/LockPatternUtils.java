/*
 * Saves a pattern in private preferences as the string of its cell indices, row * 3 + column. A
 * pattern from top-left through centre to bottom-right is stored as "048", and a check compares
 * the drawn pattern's string with the stored one.
 */
package com.dalnonor.sgccservice.widget.jiugongge;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnonor.sgccservice.widget.jiugongge.LockPatternView.Cell;

import java.util.List;

/** 保存、校验手势密码（图案按格子序号 0-8 存成字符串） */
public class LockPatternUtils {

	private final SharedPreferences sp;

	public LockPatternUtils(Context context) {
		sp = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	private static String toString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** 1 相符，0 不符，-1 尚未设置 */
	public int checkPattern(List<Cell> pattern) {
		String saved = sp.getString("pattern", null);
		// A missing key means no pattern has been set, which is kept apart from a mismatch.
		if (saved == null) {
			return -1;
		}
		return saved.equals(toString(pattern)) ? 1 : 0;
	}

	public void saveLockPattern(List<Cell> pattern) {
		sp.edit().putString("pattern", toString(pattern)).commit();
	}

	public void clearLock() {
		sp.edit().remove("pattern").commit();
	}
}
