/*
 * Holds the server reply for store pay codes: the status fields come from ServerResponse and the
 * code list sits under the "codes" key.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.ewing;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class ChinaTelecomEwingPayCodesResponse extends ServerResponse {
	/**
	 * Null when the key is absent; fetchRemoteCodes checks for that.
	 */
	@JSONField("codes")
	private List<ChinaTelecomEwingPayCode> codes;

	public List<ChinaTelecomEwingPayCode> getCodes() {
		return codes;
	}

	public void setCodes(List<ChinaTelecomEwingPayCode> codes) {
		this.codes = codes;
	}
}
