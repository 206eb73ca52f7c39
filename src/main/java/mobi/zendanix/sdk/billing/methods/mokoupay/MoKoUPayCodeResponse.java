/*
 * Response body that carries a list of MoKoUPayCode entries, read from the JSON "codes" array, on
 * top of the common ServerResponse status.
 */
package mobi.zendanix.sdk.billing.methods.mokoupay;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class MoKoUPayCodeResponse extends ServerResponse {

	@JSONField("codes")
	private List<MoKoUPayCode> payCodes;

	/**
	 * @param payCodes the payCodes to set
	 */
	public void setPayCodes(List<MoKoUPayCode> payCodes) {
		this.payCodes = payCodes;
	}

	/**
	 * @return the payCodes
	 */
	public List<MoKoUPayCode> getPayCodes() {
		return payCodes;
	}

}
