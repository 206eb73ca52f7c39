/*
 * Full China Mobile code set, read either from the bundled china_mobile.json or from the server.
 * It holds the app id and key passed to the SMS purchase SDK, plus the list of pay codes. Because
 * it is a ServerResponse, it can be checked with isOK before use.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class ChinaMobilePayCodes extends ServerResponse {

	@JSONField("APP_ID")
	private String appId;
	@JSONField("APP_KEY")
	private String appKey;
	@JSONField("codes")
	private List<ChinaMobilePayCode> payCodes;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public List<ChinaMobilePayCode> getPayCodes() {
		return payCodes;
	}

	public void setPayCodes(List<ChinaMobilePayCode> chinaMobilePayCodes) {
		this.payCodes = chinaMobilePayCodes;
	}

	/**
	 * The output includes the app key and the whole code list.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ChinaMobilePayCodes{");
		sb.append("appId='").append(appId).append('\'');
		sb.append(", appKey='").append(appKey).append('\'');
		sb.append(", chinaMobilePayCodes=").append(payCodes);
		sb.append('}');
		return sb.toString();
	}
}
