/*
 * Stand-in for China Mobile's SMS purchase SDK: the callback that SMSPurchase reports to.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int code);

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap result);
}
