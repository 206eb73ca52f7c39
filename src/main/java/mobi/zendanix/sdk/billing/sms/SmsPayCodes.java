package mobi.zendanix.sdk.billing.sms;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

public class SmsPayCodes {

	@JSONField("need_confirm")
	private boolean needConfirm;

	@JSONField("codes")
	private List<SmsPayCode> payCodes;

	/**
	 * @return the needConfirm
	 */
	public boolean isNeedConfirm() {
		return needConfirm;
	}

	/**
	 * @param needConfirm
	 *            the needConfirm to set
	 */
	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	/**
	 * @return the payCodes
	 */
	public List<SmsPayCode> getPayCodes() {
		return payCodes;
	}

	/**
	 * @param payCodes
	 *            the payCodes to set
	 */
	public void setPayCodes(List<SmsPayCode> payCodes) {
		this.payCodes = payCodes;
	}

}
