/*
 * Entry point for in-app payments, held as a process-wide singleton. It decides which payment
 * methods are usable, hands purchases to their handlers, and turns activity results into
 * broadcasts. init must run before startPay, because it fills paymentMethods from the IMSI prefix,
 * bundled asset files and a server reply, and startPay's default is the first entry of that list.
 * Handlers from PaymentMethodHandlers load their codes through this object.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.api.responses.CustomerServiceResponse;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodHandlers;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 支付接口类
 * 
 * 
 */
public class BillingSDK {
	private Context context;
	private ZendaNixSDK core;

	/**
	 * Ordered list of usable methods. Its order decides the default in startPay, and add does not
	 * check for repeats, so a method can appear more than once.
	 */
	private List<PaymentMethod> paymentMethods;

	private static BillingSDK instance;

	public enum UpayResult {
		UPAY_RESULT_SUCCESS, UPAY_RESULT_FAILD
	}

	private String gameName;

	/**
	 * @return the gameName
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * @param gameName
	 *            the gameName to set
	 */
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/** 人工客服电话 */
	private String servicePhone;

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	/**
	 * Keeps only the application context so the singleton does not hold on to an Activity.
	 */
	private BillingSDK(Context context) {
		this.context = context.getApplicationContext();
		core = ZendaNixSDK.getInstance(context);
		paymentMethods = new ArrayList<PaymentMethod>();
	}

	/**
	 * The first caller's context wins; later contexts are ignored once the instance exists.
	 */
	public static BillingSDK getInstance(Context context) {
		if (instance == null) {
			instance = new BillingSDK(context);
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public ZendaNixSDK getCore() {
		return core;
	}

	public long getGlobalTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 初始化短代支付
	 */
	public void init() {
		// 根据运营商初始化短代计费
		DeviceInfo deviceInfo = core.getDeviceInfo();

		String imsi = deviceInfo.getImsi();

		// With an empty IMSI no carrier method is added or loaded. The mokoupay check below still
		// runs because it sits outside this block.
		if (!StringUtil.isEmpty(imsi)) {
			// A method is added only if its JSON asset is bundled. For example, with both unicom
			// assets present, CHINA_UNICOM_WO_STORE lands first and becomes the startPay default.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {// 移动
				if (core.isAssetExists("china_mobile.json")) {
					paymentMethods.add(PaymentMethod.CHINA_MOBILE);
				}
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {// 联通
				if (core.isAssetExists("china_unicom_wostore.json")) {
					paymentMethods.add(PaymentMethod.CHINA_UNICOM_WO_STORE);
				}
				if (core.isAssetExists("china_unicom.json")) {
					paymentMethods.add(PaymentMethod.CHINA_UNICOM);
				}
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {// 电信
				if (core.isAssetExists("china_telecom_ewing.json")) {
					paymentMethods.add(PaymentMethod.CHINA_TELECOM_EWING);
				}
				if (core.isAssetExists("china_telecom.json")) {
					paymentMethods.add(PaymentMethod.CHINA_TELECOM);
				}
			}

			// Each handler loads its local codes in its own try, so one failing method is logged
			// without stopping the rest.
			for (PaymentMethod method : paymentMethods) {
				try {
					BillingMethod handler = PaymentMethodHandlers.getHandler(method);

					if (handler != null) {
						handler.loadLocalCodes(this);
					}
				} catch (Exception ex) {
					Logger.e(ex);
				}
			}
		}
		if (core.isAssetExists("mokoupay.json")) {
			paymentMethods.add(PaymentMethod.MOKOUPAY);

			try {
				BillingMethod handler = PaymentMethodHandlers
						.getHandler(PaymentMethod.MOKOUPAY);

				if (handler != null) {
					handler.loadLocalCodes(this);
				}
				
			} catch (Exception ex) {
				Logger.e(ex);
			}
		}

		// 提交短代列表，并下载服务端支付方式
		if (core.isNetworkAvaliable()) {
			
			// Methods named in the server reply are appended after the local ones, and each calls
			// fetchRemoteCodes instead of loadLocalCodes.
			core.makeRequest(BillingRequests.buildDeviceRequest(this),
					new ServerCallback<CustomerServiceResponse>() {

						@Override
						public void onResonse(CustomerServiceResponse response) {
							if (ServerResponse.isOK(response)) {

								if (response.getCustomeServiceInfo() != null) {
									core.getStorage()
											.putString(
													"customer_service_info",
													response.getCustomeServiceInfo());
								}

								if (response.getAvailableMethods() != null) {
									// The reply lists method names separated by commas; each name
									// must equal a PaymentMethod constant name for valueOf.
									String[] methods = response.getAvailableMethods().split(",");

									for (String method : methods) {
										PaymentMethod paymentMethod = PaymentMethod
												.valueOf(method);
										paymentMethods.add(paymentMethod);

										try {
											BillingMethod handler = PaymentMethodHandlers
													.getHandler(paymentMethod);

											if (handler != null) {
												handler.fetchRemoteCodes(BillingSDK.this);
											}
										} catch (Exception ex) {
											Logger.e(ex);
										}
									}
								}
							}
						}
					});
		}
	}


	/**
	 * 发起默认（短代）支付
	 * @param activity
	 * @param itemNo
	 * @param listener
	 */
	public void startPay(Activity activity, String itemNo,
			BillingSDKListener listener) {
		// With an empty list the method is null, which makes the call below report error -100.
		PaymentMethod method = paymentMethods.size() > 0 ? paymentMethods
				.get(0) : null;
		this.startPay(activity, method, itemNo, 0.0, listener);
	}

	/**
	 * 发起指定支付方式支付 ex：（method）
	 * @param activity
	 * @param method
	 * @param itemNo
	 * @param listener
	 */
	public void startPay(Activity activity, PaymentMethod method,
			String itemNo, BillingSDKListener listener) {
		this.startPay(activity, method, itemNo, 0.0, listener);
	}

	/**
	 * Fails with error -100 when the method is null, was never added by init, or has no handler.
	 * The shorter overloads pass an amount of 0.0.
	 */
	public void startPay(Activity activity, PaymentMethod method,
			String itemNo, double amount, BillingSDKListener listener) {
		// 检查支付方式是否有效
		if (method != null && paymentMethods.contains(method)) {
			BillingMethod handler = PaymentMethodHandlers.getHandler(method);

			if (handler != null) {
				handler.pay(activity, itemNo, amount, listener);
				return;
			}
		}
		if (listener != null) {
			listener.onTransactionError(-100, "无可用的支付方式");
		}
	}



	/**
	 * Returns the text saved from the last server reply, or a built-in fallback when nothing has
	 * been stored.
	 */
	public String getCustomeServiceInfo() {
		String csInfo = core.getStorage().getString("customer_service_info");

		if (csInfo == null) {
			csInfo = "客服电话：020-12345678 QQ：123456789";
		}

		return csInfo;
	}

	public void onResume(Context context) {
		if (context != null) {
			context.sendBroadcast(new Intent(
					BillingConstants.ACTIVITY_RESUMED_ACTION));
		}
	}

	/**
	 * Turns results from three payment flows into broadcasts, each carrying an int extra success
	 * (1 or 0) and a string extra message. requestCode picks the flow, and the three checks are
	 * independent ifs.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

		boolean success = false;
		String message = "支付失败";
		UpayResult result = null;
		// 处理联通（沃商店）支付结果
		if (requestCode == ResourceTool.SDK_DATA_REQ) {
			// A missing result extra defaults to 1 and so counts as failure. Only 0 means success,
			// and on failure the message comes from errorstr.
			int sdkRtnCode = data.getIntExtra("result", 1);
			if (sdkRtnCode == 0) {
				success = true;
				message = "计费成功";
			} else {
				success = false;
				message = data.getStringExtra("errorstr");
			}

			Intent intent = new Intent(
					BillingConstants.CHINAUNICOM_BILLING_COMPLETE_ACTION);
			intent.putExtra("success", success ? 1 : 0);
			intent.putExtra("message", message);
			activity.sendBroadcast(intent);
		}
		// 处理电信天翼空间支付结果
		if (requestCode == BillingConstants.CHINATELECOM_EWING_REQUEST_CODE) {
			success = resultCode == Activity.RESULT_OK;
			message = success ? "支付成功" : "支付失败";
			Intent intent = new Intent(
					BillingConstants.CHINATELECOM_EWING_BILLING_COMPLETE_ACTION);
			intent.putExtra("success", success ? 1 : 0);
			intent.putExtra("message", message);
			activity.sendBroadcast(intent);
		}
		// 处理陌口支付
		if (requestCode == BillingConstants.MOKOUPAY_REQUEST_CODE) {
			success = false;
			message = "支付失败";
			// resultCode is used as an ordinal: 0 maps to UPAY_RESULT_SUCCESS and 1 to
			// UPAY_RESULT_FAILD, following the enum's declaration order.
			result = UpayResult.values()[resultCode];
			switch (result) {
			case UPAY_RESULT_FAILD:
				success = false;
				message = "支付失败";
				break;
			case UPAY_RESULT_SUCCESS:
				success = true;
				message = "支付成功";
				break;
			default:
				break;
			}
			Intent intent = new Intent(
					BillingConstants.MOKOUPAY_BILLING_COMPLETE_ACTION);
			intent.putExtra("success", success ? 1 : 0);
			intent.putExtra("message", message);
			activity.sendBroadcast(intent);
		}

	}



}
