/*
 * Checks login strings against simple character rules and tells the user about the first failing
 * rule through a short Toast. The two boolean methods return true only when every one of their
 * checks passes. The third method only shows the Toast and returns nothing.
 */
package com.dalnonor.sgccservice.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class PasswordConfirm {

    /**服务器登录密码    8--20个字符
     * @param passWord 字母和数字
     */
    public static boolean passwordConfirm(Context mContext,String passWord) {
        boolean flag = false;
        // Rules run in the order length, letter, digit, and each failure skips the rest:
        // "abc12345" (8 characters) passes, while "abcdefgh" fails at the digit check.
        if(passWord.length() < 8 || passWord.length() > 20){
            Toast.makeText(mContext, "登录密码必须在8-20个字符之间", Toast.LENGTH_SHORT).show();
        }else{
            // find() succeeds on any single ASCII letter anywhere in the string, and (?i) lets
            // uppercase letters count.
            Pattern pattern = Pattern.compile("(?i)[a-z]");
            if(!pattern.matcher(passWord).find()){
                Toast.makeText(mContext, "登录密码必须包含字母", Toast.LENGTH_SHORT).show();
            }else{
                Pattern patternno = Pattern.compile("(?i)[0-9]");
                if(!patternno.matcher(passWord).find()){
                    Toast.makeText(mContext, "登录密码必须包含数字", Toast.LENGTH_SHORT).show();
                }else{
                    flag = true;
                }
            }
        }
        return flag;
    }

    /** 检查输入的登录号码
     */
    public static boolean accountConfirm(Context mContext,String passWord) {
        boolean flag = false;
        Pattern pattern = Pattern.compile("(?i)[a-z]");
        // Only the first character is tested. An empty string fails the check.
        if(passWord.isEmpty() || !pattern.matcher(""+passWord.charAt(0)).find()){
            Toast.makeText(mContext, "登录密码必须包含字母", Toast.LENGTH_SHORT).show();
        }else{
            flag = true;
        }
        return flag;
    }
    
    
    /**
     * Passes when at least two of three kinds appear: digit, letter, or any character outside A–Z,
     * a–z and 0–9. "abc!" passes, while "12345" shows the Toast.
     */
    public static void accountConfirmPassWord(Context mContext,String passWord) {
		boolean ishavenumber = false;
		boolean ishavestring = false;
		boolean ishavechar = false;
		for (int i = 0; i < passWord.length(); i++) {
			if (Character.isDigit(passWord.charAt(i))) {
				ishavenumber = true;
				break;
			}
		}
		for (int i = 0; i < passWord.length(); i++) {
			if (Character.isLetter(passWord.charAt(i))) {
				ishavestring = true;
				break;
			}
		}
		// isDigit and isLetter accept non-ASCII characters, but this count strips only ASCII
		// letters and digits. As a result "中" alone counts as both letter and special character
		// and passes without a Toast.
		int specialCount = passWord.replaceAll("[A-Za-z0-9]", "").length();
		if (specialCount > 0) 
			ishavechar = true;
		
		MM.sysout("eeeeeeeeee", ishavechar+":"+ishavenumber+":"+ishavestring);
		if (!((ishavenumber && ishavestring)
				||(ishavenumber && ishavechar)
				||(ishavestring && ishavechar))) {
			Toast.makeText(mContext, "登录密码必须是“数字与字母”或“数字与字符”或“字母与字符”相结合的形式", Toast.LENGTH_SHORT).show();
		}
	}
}
