/*
 * One China Mobile code entry as the JSON parser fills it: the app's own billing code, item name,
 * fee and description, plus the pay code used by the mobile SDK. The handler indexes entries by
 * both codes. It maps its own billing code to a pay code when charging, and maps back from the pay
 * code when the SDK reports success.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

public class ChinaMobilePayCode implements BillingCode {

	@JSONField("BILLING_CODE")
	private String billingCode;
	@JSONField("ITEM_NAME")
	private String itemName;
	@JSONField("FEE")
	private double fee;
	@JSONField("DESCRIPTION")
	private String description;
	@JSONField("PAY_CODE")
	private String payCode;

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

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	/**
	 * Shows only the two codes; the fee, name and description are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ChinaMobilePayCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", payCode='").append(payCode).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
