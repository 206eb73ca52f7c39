/*
 * Parsed reply to the SMS codes request: a flag that says whether to show a confirmation before
 * charging, and the list of SMS pay codes. The JSON parser fills the fields by annotation, and the
 * setters allow a reply to be built by hand.
 */
package mobi.zendanix.sdk.billing.api.responses;

import java.util.List;

import mobi.zendanix.sdk.billing.sms.SmsPayCode;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class CodesResponse extends ServerResponse {

	@JSONField("need_confirm")
	private boolean needConfirm;

	@JSONField("codes")
	private List<SmsPayCode> codes;

	/**
	 * 判断是否需要计费前显示确认信息。
	 * 
	 * @return 如果需要计费前显示确认信息，返回true，否则返回false
	 */
	public boolean isNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	public List<SmsPayCode> getCodes() {
		return codes;
	}

	public void setCodes(List<SmsPayCode> codes) {
		this.codes = codes;
	}

}
