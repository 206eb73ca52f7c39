/*
 * Describes one POST: the url, the params map that JSONParser.toJSON serializes, and the
 * ServerResponse subclass that send parses into or instantiates for errors, which therefore needs
 * a no-arg constructor.
 */
package mobi.zendanix.sdk.server;

import java.util.Map;

/**
 * 服务器请求：以JSON POST参数到url，返回结果解析为responseClass
 */
public class ServerRequest {
	private String url;
	private Map<String, Object> params;
	private Class<? extends ServerResponse> responseClass;

	public ServerRequest(String url, Map<String, Object> params,
			Class<? extends ServerResponse> responseClass) {
		this.url = url;
		this.params = params;
		this.responseClass = responseClass;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Class<? extends ServerResponse> getResponseClass() {
		return responseClass;
	}
}
