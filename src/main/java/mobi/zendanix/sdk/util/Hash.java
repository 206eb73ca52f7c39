/*
 * Hex MD5 of a byte array.
 */
package mobi.zendanix.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

	/**
	 * 数据的MD5，32位小写十六进制
	 */
	public static String MD5Bytes(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The mask gives 0 to 255, for example byte -1 becomes 255 and prints "ff", and %02x
			// pads 10 to "0a", so a 16-byte digest always gives 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
