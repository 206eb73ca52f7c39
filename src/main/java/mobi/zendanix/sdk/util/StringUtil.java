/*
 * True only for null or ""; a string of spaces counts as not empty.
 */
package mobi.zendanix.sdk.util;

public class StringUtil {

	/**
	 * null或空字符串返回true
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
