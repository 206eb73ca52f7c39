/*
 * Holds one pay-code record for the store-activity payment flow. JSONParser fills it through the
 * JSONField keys, and the payment method indexes each record by billing code, product id and pay
 * code.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.ewing;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

public class ChinaTelecomEwingPayCode implements BillingCode {
	/**
	 * These key names must match the JSON in the asset and in the server reply, or the fields stay
	 * null or zero.
	 */
	@JSONField("BILLING_CODE")
	private String billingCode;
	@JSONField("ITEM_NAME")
	private String itemName;
	@JSONField("FEE")
	private double fee;
	@JSONField("DESCRIPTION")
	private String description;
	@JSONField("PRODUCT_ID")
	private String productId;
	/**
	 * Passed as "appcode" to the store activity when paying.
	 */
	@JSONField("PAY_CODE")
	private String payCode;

	@Override
	public String getBillingCode() {
		return billingCode;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	@Override
	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	@Override
	public String toString() {
		// Prints all six fields for logging.
		final StringBuilder sb = new StringBuilder("ChinaUnicomWoStorePayCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", itemName='").append(itemName).append('\'');
		sb.append(", fee=").append(fee);
		sb.append(", description='").append(description).append('\'');
		sb.append(", productId='").append(productId).append('\'');
		sb.append(", payCode='").append(payCode).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
