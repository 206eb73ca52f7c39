/*
 * Stand-in for China Mobile's SMS purchase SDK: it sends no SMS and charges nothing. An order
 * answers unpaid (code 1202) unless a test has set paid, and then 1001 with the ordered pay code
 * under "Paycode".
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	/** switch to paid, set only by tests */
	public static boolean paid = false;

	private static SMSPurchase instance;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener,
			String userData) {
		System.out.println("[SMSPurchase] order " + payCode + " (" + userData + ") for app " + appId);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(paid ? 1001 : 1202, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case 1001:
			return "订购成功";
		case 1201:
			return "用户取消";
		default:
			return "订购未完成(" + code + ")";
		}
	}
}
