/*
 * Builds the ServerRequest objects that the billing layer sends to its server, with one factory
 * per endpoint. Every builder starts from createBaseParams, so each request carries the app info
 * from the SDK core. Each one then adds its own fields, takes its URL from BillingUrls by
 * constant, and names the response class that the reply is parsed into. The builders only assemble
 * requests; sending them is left to the caller, such as the core's makeRequest.
 */
package mobi.zendanix.sdk.billing.api;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingRecord;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.api.responses.CodesResponse;
import mobi.zendanix.sdk.billing.api.responses.CustomerServiceResponse;
import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobilePayCodes;
import mobi.zendanix.sdk.billing.methods.chinatelecom.ewing.ChinaTelecomEwingPayCodesResponse;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPayCodes;
import mobi.zendanix.sdk.billing.methods.chinaunicom.wostore.WoStorePayCodes;
import mobi.zendanix.sdk.billing.methods.mokoupay.MoKoUPayCodeResponse;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

public class BillingRequests {

	/**
	 * Each call makes a fresh, mutable map, so builders can add fields without affecting one
	 * another; app_info is the only entry every request shares.
	 */
	private static Map<String, Object> createBaseParams(BillingSDK billingSDK) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_info", billingSDK.getCore().getAppInfo());
		
		return params;
	}

	/**
	 * 直接联网初始化时用来获得新设备的request
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildDeviceRequest(BillingSDK billingSDK) {
		Map<String, Object> params = createBaseParams(billingSDK);

		// The whole DeviceInfo object goes in here, unlike the stat upload, which copies four
		// single fields from it.
		params.put("device", billingSDK.getCore().getDeviceInfo());
		
		return new ServerRequest(BillingUrls.getUrl(BillingUrls.INIT_LOCAL),
				params, CustomerServiceResponse.class);
	}

	/**
	 * 获取默认计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildSmsCodesRequest(BillingSDK billingSDK,
			PaymentMethod paymentMethod) {
		Map<String, Object> params = createBaseParams(billingSDK);

		// The server learns which payment method the codes are for from the method's value, not
		// from its enum name.
		params.put("method", paymentMethod.getValue());

		return new ServerRequest(BillingUrls.getUrl(BillingUrls.SMS_CODES),
				params, CodesResponse.class);
	}

	/**
	 * 获取中移动计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildChinaMobilePayCodesRequest(
			BillingSDK billingSDK) {
		// No extra fields are added: the app info alone tells the server which codes to return.
		Map<String, Object> params = createBaseParams(billingSDK);

		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.CHINAMOBILE_PAYCODES), params,
				ChinaMobilePayCodes.class);
	}

	/**
	 * 获取中联通计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildChinaUnicomPayCodesRequest(
			BillingSDK billingSDK) {
		Map<String, Object> params = createBaseParams(billingSDK);

		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.CHINAUNICOM_PAYCODES), params,
				ChinaUnicomPayCodes.class);
	}

	/**
	 * 获取沃商店计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildChinaUnicomWoStorePayCodesRequest(
			BillingSDK billingSDK) {
		Map<String, Object> params = createBaseParams(billingSDK);

		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.CHINAUNICOM_WOSTORE_PAYCODES),
				params, WoStorePayCodes.class);
	}

	/**
	 * 获取电信天翼空间计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildChinaTelecomEwingPayCodesRequest(
			BillingSDK billingSDK) {
		Map<String, Object> params = createBaseParams(billingSDK);

		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.CHINATELECOM_EWING_PAYCODES),
				params, ChinaTelecomEwingPayCodesResponse.class);
	}

	/**
	 * 获取陌口支付计费代码
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildMoKoUPayCodesRequest(BillingSDK billingSDK) {
		Map<String, Object> params = createBaseParams(billingSDK);

		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.MOKOUPAY_PAYCODES), params,
				MoKoUPayCodeResponse.class);
	}


	/**
	 * 上传计费记录
	 * 
	 * @param billingSDK
	 *            BillingSDK
	 * @return request
	 */
	public static ServerRequest buildStatUploadRequest(BillingSDK billingSDK,
			BillingRecord item) {
		Map<String, Object> params = createBaseParams(billingSDK);

		DeviceInfo deviceInfo = billingSDK.getCore().getDeviceInfo();
		// Device fields are added only when the core has device info; with none, the record is
		// still uploaded with just the app info and the billing fields.
		if (deviceInfo != null) {
			params.put("device_id", deviceInfo.getDeviceId());
			params.put("imei", deviceInfo.getImei());
			params.put("mac", deviceInfo.getMac());
			params.put("imsi", deviceInfo.getImsi());
		}
		
		params.put("payment_method", item.getPaymentMethod());
		params.put("billing_code", item.getBillingCode());
		params.put("fee", item.getFee());
		params.put("pay_time", item.getPayTime());

		// The reply is parsed into the base ServerResponse, so no endpoint-specific fields are
		// read from it.
		return new ServerRequest(
				BillingUrls.getUrl(BillingUrls.STAT_UPLOAD), params,
				ServerResponse.class);
	}
}
