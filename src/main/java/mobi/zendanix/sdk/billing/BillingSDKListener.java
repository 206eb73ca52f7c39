/*
 * Receives a payment's outcome: success with method, billing code and amount, or errors with a
 * code and message.
 */
package mobi.zendanix.sdk.billing;

/**
 * 支付结果回调
 */
public interface BillingSDKListener {
	void onTransactionFinished(PaymentMethod method, String payCode,
			double amount);

	void onTransactionError(int errorCode, String errorMessage);
}
