/*
 * Mutable bean for one completed payment. Its fields carry no JSONField annotations, so
 * JSONParser.toJSON turns an instance into an empty object.
 */
package mobi.zendanix.sdk.billing;

/**
 * 计费记录，计费成功后上传
 */
public class BillingRecord {
	private String paymentMethod;
	private String billingCode;
	private double fee;
	/**
	 * Kept as text; BillingTest expects the uploaded pay_time in the form yyyy-MM-dd HH:mm:ss.
	 */
	private String payTime;

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getBillingCode() {
		return billingCode;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
