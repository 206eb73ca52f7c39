/*
 * Billing code for the MOKOUPAY method, filled by JSONParser.parse from upper-case keys; FEE is a
 * double, so a JSON 1 reads as 1.0 and a missing FEE leaves 0.
 */
package mobi.zendanix.sdk.billing.methods.mokoupay;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 陌口支付计费代码
 */
public class MoKoUPayCode implements BillingCode {
	@JSONField("BILLING_CODE")
	private String billingCode;
	@JSONField("ITEM_NAME")
	private String itemName;
	@JSONField("FEE")
	private double fee;
	@JSONField("DESCRIPTION")
	private String description;

	@Override
	public String getBillingCode() {
		return billingCode;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	@Override
	public double getFee() {
		return fee;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
