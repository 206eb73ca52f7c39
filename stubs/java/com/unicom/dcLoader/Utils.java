/*
 * Stand-in for China Unicom's Wo store SDK: it charges nothing. pay calls the listener back at
 * once with flag 2 (unpaid) unless a test has set paid, and then flag 9 (paid).
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	/** switch to paid, set only by tests */
	public static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String vaccode, int flag, String msg);
	}

	private static Utils instance;
	private String appId;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String gameName, String uid, UnipayPayResultListener listener) {
		this.appId = appId;
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean online, String url) {
	}

	public void pay(Context context, String vaccode, String customCode, String props,
			String money, String orderId, UnipayPayResultListener listener) {
		System.out.println("[Utils] pay " + props + " (" + vaccode + "), " + money + " yuan, app "
				+ appId);
		listener.PayResult(vaccode, paid ? 9 : 2, paid ? "支付成功" : "未支付");
	}
}
