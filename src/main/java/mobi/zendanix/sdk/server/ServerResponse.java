/*
 * Base of every server reply. Because code defaults to 0, a parsed body that lacks a code key
 * counts as success.
 */
package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 服务器返回结果，code为0表示成功
 */
public class ServerResponse {
	@JSONField("code")
	private int code;

	@JSONField("message")
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * A null response is not OK, and neither is the code -1 that ZendaNixSDK.send sets on failure.
	 */
	public static boolean isOK(ServerResponse response) {
		return response != null && response.code == 0;
	}
}
