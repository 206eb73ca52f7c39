/*
 * Carries out China Mobile SMS payments through the SMSPurchase SDK. Codes are first loaded from
 * the bundled asset and may then be added to from the server. Both paths fill two maps: one turns
 * a billing code into a pay code for smsOrder, and the other turns the pay code in the result back
 * into an entry. pay opens a transaction and PurchaseCallback closes it on every result, so only
 * one order runs at a time. loadLocalCodes or fetchRemoteCodes must run first, because pay uses
 * the smsPurchase set there.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 中国移动计费方式的计费执行对象。
 * 
 */
public class ChinaMobileHandler implements BillingMethod {
	/** 移动SDK计费对象 */
	private SMSPurchase smsPurchase;

	/** 本地计费代码是否已经加载 */
	private boolean localCodesLoaded = false;

	/** 是否处于交易状态 */
	private boolean transacting = false;

	/** 计费代码对象中，计费代码为key的计费代码map */
	private Map<String, ChinaMobilePayCode> payCodesByBillingCode = new HashMap<String, ChinaMobilePayCode>();

	/** 计费代码对象中，支付代码为key的计费代码map */
	private Map<String, ChinaMobilePayCode> payCodesByPayCode = new HashMap<String, ChinaMobilePayCode>();

	/**
	 * An inner, non-static class, so it can read payCodesByPayCode and end the outer handler's
	 * transaction.
	 */
	private class PurchaseCallback implements OnSMSPurchaseListener {
		private Context context;
		private BillingSDKListener listener;

		private PurchaseCallback(Context context, BillingSDKListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void onInitFinish(int code) {

		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onBillingFinish(int code, HashMap result) {
			// Codes 1001 and 1214 are both treated as success and 1201 as a cancel; any other code
			// is passed on with the SDK's reason text.
			switch (code) {
			case 1001:
			case 1214:
				// 计费成功
				String payCode = (String) result.get("Paycode");
				ChinaMobilePayCode chinaMobilePayCode = payCodesByPayCode
						.get(payCode);

				// A success whose pay code is not in the map, or maps to an entry with no billing
				// code, is reported as error 1, and nothing is sent to BillingReporter.
				if (chinaMobilePayCode == null
						|| chinaMobilePayCode.getBillingCode() == null) {
					listener.onTransactionError(1,
							"错误的计费代码");
				} else {
					// The record is reported before the listener is told, and the fee comes from
					// the code entry, not from the amount passed to pay.
					BillingReporter.report(context,
							PaymentMethod.CHINA_MOBILE, chinaMobilePayCode);

					listener.onTransactionFinished(
							PaymentMethod.CHINA_MOBILE,
							chinaMobilePayCode.getBillingCode(),
							chinaMobilePayCode.getFee());
				}
				break;
			case 1201: // 用户取消支付
				listener.onTransactionError(2, "用户取消支付");
				break;
			default:
				listener.onTransactionError(code,
						SMSPurchase.getReason(code));
			}

			// This runs after every branch, so the flag is cleared whatever the result; without
			// it, pay would ignore every later call.
			ChinaMobileHandler.this.setTransactionFinished(true);
		}
	}

	@Override
	public void loadLocalCodes(BillingSDK billingSDK) {
		smsPurchase = SMSPurchase.getInstance();

		try {
			String codes = billingSDK.getCore().getAsset("china_mobile.json");
			ChinaMobilePayCodes chinaMobilePayCodes = JSONParser.parse(
					ChinaMobilePayCodes.class, codes);
			if (chinaMobilePayCodes != null) {
				// Local app info is set whenever the asset parses; fetchRemoteCodes applies remote
				// app info only if this never succeeded, so local values take precedence.
				smsPurchase.setAppInfo(chinaMobilePayCodes.getAppId(),
						chinaMobilePayCodes.getAppKey(),
						2);

				// An entry whose code is already present replaces the earlier one in that map.
				for (ChinaMobilePayCode chinaMobilePayCode : chinaMobilePayCodes
						.getPayCodes()) {
					payCodesByBillingCode.put(
							chinaMobilePayCode.getBillingCode(),
							chinaMobilePayCode);
					payCodesByPayCode.put(chinaMobilePayCode.getPayCode(),
							chinaMobilePayCode);
				}

				localCodesLoaded = true;
				Logger.d("本地计费代码：" + payCodesByBillingCode.size());
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or bad JSON, is logged and leaves
			// localCodesLoaded false, so remote app info can still be applied later.
			Logger.e(e);
		}
	}

	@Override
	public void fetchRemoteCodes(final BillingSDK billingSDK) {
		smsPurchase = SMSPurchase.getInstance();

		// Without a network nothing is fetched and no callback fires; the handler keeps whatever
		// local codes it already has.
		if (billingSDK.getCore().isNetworkAvaliable()) {
			ServerRequest request = BillingRequests
					.buildChinaMobilePayCodesRequest(billingSDK);
			billingSDK.getCore().makeRequest(request, new ServerCallback() {

				@Override
				public void onResonse(Object response) {
					handleCodesResponse((ChinaMobilePayCodes) response);
				}
				
				public void handleCodesResponse(ChinaMobilePayCodes chinaMobilePayCodes) {
					if (ServerResponse.isOK(chinaMobilePayCodes)) {
						// For example, with no asset loaded and a reply carrying both an id and a
						// key, the remote values are applied; if the key is empty they are
						// skipped, but the codes below are still merged.
						if (!localCodesLoaded
								&& !StringUtil.isEmpty(chinaMobilePayCodes
										.getAppId())
								&& !StringUtil.isEmpty(chinaMobilePayCodes
										.getAppKey())) {
							smsPurchase.setAppInfo(
									chinaMobilePayCodes.getAppId(),
									chinaMobilePayCodes.getAppKey(),
									2);
						}

						// Remote entries are merged over the local ones, so a billing code or pay
						// code that is already present is replaced by the server's entry.
						if (chinaMobilePayCodes.getPayCodes() != null) {
							for (ChinaMobilePayCode chinaMobilePayCode : chinaMobilePayCodes
									.getPayCodes()) {
								payCodesByBillingCode.put(
										chinaMobilePayCode.getBillingCode(),
										chinaMobilePayCode);
								payCodesByPayCode.put(
										chinaMobilePayCode.getPayCode(),
										chinaMobilePayCode);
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
		// The flag stores the inverse: setTransactionFinished(false) marks a payment as in
		// progress.
		transacting = !isFinished;
	}

	@Override
	public void pay(Activity activity, String billingCode, double amount,
			BillingSDKListener listener) {
		// A call made while a transaction is open does nothing, and the listener is not called.
		if (!inTransaction()) {
			setTransactionFinished(false);

			ChinaMobilePayCode chinaMobilePayCode = payCodesByBillingCode
					.get(billingCode);
			if (chinaMobilePayCode != null) {
				smsPurchase
						.smsOrder(activity, chinaMobilePayCode.getPayCode(),
								new PurchaseCallback(activity, new ListenerHandler(
										listener)),billingCode);
			}else {
				// 未发起计费，交易直接结束
				setTransactionFinished(true);
				// The flag is cleared above, before this null check, so a call with no listener
				// still leaves the handler free for the next pay.
				if (listener != null) {
					listener.onTransactionError(1,
							"无此计费代码：" + billingCode);
				}
			}
		}
	}
}
