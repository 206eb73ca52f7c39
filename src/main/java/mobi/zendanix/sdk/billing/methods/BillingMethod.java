/*
 * Contract met by each payment method's handler: codes are loaded from local storage or fetched
 * from the server, and then pay charges one billing code and reports the outcome through the
 * listener. The transaction flag marks whether a payment is in progress.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;

public interface BillingMethod {

	void pay(Activity activity, String billingCode, double amount,
			BillingSDKListener listener);

	/**
	 * 标记交易是否结束。
	 * 
	 * @param isFinished
	 *            true表示交易已经结束，false表示交易正在进行。
	 */
	void setTransactionFinished(boolean isFinished);

	/**
	 * 从本地存储中加载计费代码信息，并初始化计费sdk
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 */
	void loadLocalCodes(BillingSDK billingSDK);

	/**
	 * 从服务器上异步获取计费代码，同时初始化计费sdk
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 */
	void fetchRemoteCodes(BillingSDK billingSDK);

	boolean inTransaction();
}
