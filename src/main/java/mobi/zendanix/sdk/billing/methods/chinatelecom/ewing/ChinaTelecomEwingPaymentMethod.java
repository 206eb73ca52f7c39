/*
 * Pays through a store SDK activity instead of SMS. Pay codes from a bundled asset and from a
 * server reply are indexed three ways. pay() registers a receiver for a completion broadcast, then
 * starts CTEStoreSDKActivity with the item's pay code, name and price. The transacting flag is set
 * in pay() and cleared by the receiver when that broadcast arrives, or right away when the billing
 * code is unknown.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.ewing;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingConstants;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.sms.SmsPayCode;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

public class ChinaTelecomEwingPaymentMethod implements BillingMethod {
	private boolean transacting = false;
	/**
	 * All three maps share the same record objects; only the billing-code map is read in pay().
	 */
	private Map<String, ChinaTelecomEwingPayCode> codesByBillingCode = new HashMap<String, ChinaTelecomEwingPayCode>();
	private Map<String, ChinaTelecomEwingPayCode> codesByProductId = new HashMap<String, ChinaTelecomEwingPayCode>();
	private Map<String, ChinaTelecomEwingPayCode> codesByPayCode = new HashMap<String, ChinaTelecomEwingPayCode>();
	private SmsPayCode lastCode;
	private boolean confirmFirst;
	/**
	 * Static, so it holds the listener from the latest pay() call on any instance.
	 */
	private static BillingSDKListener currentListener;

	@Override
	public void loadLocalCodes(BillingSDK billingSDK) {
		try {
			ChinaTelecomEwingPayCodesResponse payCodesResponse = JSONParser
					.parse(ChinaTelecomEwingPayCodesResponse.class, billingSDK
							.getCore().getAsset("china_telecom_ewing.json"));

			// If the asset has no "codes" list, the loop throws and the catch below only logs it.
			if (payCodesResponse != null) {
				for (ChinaTelecomEwingPayCode code : payCodesResponse
						.getCodes()) {
					// Entries with the same key overwrite earlier ones, the same way in all three
					// maps.
					codesByBillingCode.put(code.getBillingCode(), code);
					codesByProductId.put(code.getProductId(), code);
					codesByPayCode.put(code.getPayCode(), code);
				}
				Logger.d("本地计费代码：" + codesByBillingCode.size());
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
	}

	@Override
	public void fetchRemoteCodes(BillingSDK billingSDK) {
		if (billingSDK.getCore().isNetworkAvaliable()) {
			billingSDK.getCore().makeRequest(
					BillingRequests.buildChinaTelecomEwingPayCodesRequest(billingSDK),
					new ServerCallback() {
						@Override
						public void onResonse(Object response) {
							handleResponse((ChinaTelecomEwingPayCodesResponse) response);
						}

						public void handleResponse(
								ChinaTelecomEwingPayCodesResponse payCodesResponse) {
							if (ServerResponse.isOK(payCodesResponse)) {
								if (payCodesResponse.getCodes() != null) {
									for (ChinaTelecomEwingPayCode code : payCodesResponse
											.getCodes()) {
										codesByBillingCode.put(
												code.getBillingCode(), code);
										codesByProductId.put(
												code.getProductId(), code);
										codesByPayCode.put(code.getPayCode(),
												code);
									}
								}
							} else {
								Logger.d("net:获取计费代码失败！");
							}
						}
					});
		}
	}

	@Override
	public boolean inTransaction() {
		return transacting;
	}

	@Override
	public void setTransactionFinished(boolean isFinished) {
		// true marks the transaction as finished
		this.transacting = !isFinished;
	}

	/**
	 * Holds the requested billing code, not the record's PAY_CODE value.
	 */
	private String payCode;

	@Override
	public void pay(final Activity context, final String billingCode,
			double fee, BillingSDKListener customerListener) {
		// Calls made during a pending payment are ignored.
		if (!inTransaction()) {
			setTransactionFinished(false);
			payCode = billingCode;
			currentListener = new ListenerHandler(customerListener);
			ChinaTelecomEwingPayCode ewingPayCode = codesByBillingCode
					.get(billingCode);
			if (ewingPayCode != null) {
				try {
					// The receiver gets its own ListenerHandler around the same customer listener
					// and ends the transaction when it handles the completion broadcast.
					ChinaTelecomEwingPaymentReceiver ewingPaymentReceiver = new ChinaTelecomEwingPaymentReceiver(
							this, new ListenerHandler(customerListener),
							ewingPayCode);
					final IntentFilter intentFilter = new IntentFilter();
					intentFilter
							.addAction("mobi.zendanix.intents.CHINATELECOMEWING_BILLING_COMPLETE");
					// A registration error is swallowed and the activity is still started.
					try {
						context.getApplicationContext().registerReceiver(
								ewingPaymentReceiver, intentFilter);
					} catch (Exception ex) {
					}
					Intent intent = new Intent();
					intent.setClass(context, CTEStoreSDKActivity.class);

					Bundle bundle = new Bundle();
					// Keys in this bundle are read by the store activity; the price is the double
					// as text, so a fee of 2.0 becomes "2.0".
					bundle.putString("appcode", ewingPayCode.getPayCode());
					bundle.putString("channelId", "1070");
					bundle.putBoolean("ScreenHorizontal", false);
					bundle.putString("chargeName", ewingPayCode.getItemName());
					bundle.putInt("priceType", 0);
					bundle.putString("price", ewingPayCode.getFee() + "");
					bundle.putString("requestId",
							"1070107010701070");

					intent.putExtras(bundle);
					// The result of this activity is matched by
					// BillingConstants.CHINATELECOM_EWING_REQUEST_CODE; the receiver registered
					// above listens for the completion broadcast.
					context.startActivityForResult(intent,
							BillingConstants.CHINATELECOM_EWING_REQUEST_CODE);
				} catch (Exception ex) {
					// Errors while building or starting the intent reach the unwrapped customer
					// listener as -1.
					customerListener.onTransactionError(
							-1, "支付发生错误！");
				}
			} else {
				// An unknown billing code ends the transaction without calling any listener.
				setTransactionFinished(true);
			}
		}
	}
}
