/*
 * Shared constants for the billing code: intent actions used to broadcast SMS and payment outcomes
 * between components, request codes matched in BillingSDK.onActivityResult, and user-facing
 * messages.
 */
package mobi.zendanix.sdk.billing;

public class BillingConstants {
	/**
	 * Receivers match these actions by exact string, so the values must stay as written, spelling
	 * included.
	 */
	public static final String SMS_SENT_ACTION = "mobi.zendanix.intents.SMS_SENT";
	public static final String SMS_DELIVERED_ACTION = "mobi.zendanix.intents.SMS_DELIVERD";
	public static final String SMS_TIMEOUT_ACTION = "mobi.zendanix.intents.SMS_TIMEOUT";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	public static final String ACTIVITY_RESUMED_ACTION = "mobi.zendanix.intents.ACTIVITY_RESUMED";
	public static final String CHINAUNICOM_BILLING_ACTION = "mobi.zendanix.intents.CHINAUNICOM_BILLING";
	public static final String CHINAUNICOM_BILLING_COMPLETE_ACTION = "mobi.zendanix.intents.CHINAUNICOM_BILLING_COMPLETE";
	public static final String CHINATELECOM_EWING_BILLING_COMPLETE_ACTION = "mobi.zendanix.intents.CHINATELECOMEWING_BILLING_COMPLETE";
	public static final String MOKOUPAY_BILLING_COMPLETE_ACTION = "mobi.zendanix.intents.MOKAUPAY_BILLING_COMPLETE";
	/**
	 * The three request codes 0, 1 and 2 differ, so each activity result is routed to a single
	 * branch.
	 */
	public static final int MOKOUPAY_REQUEST_CODE = 1;

	public static final int SECONDARY_REQUEST_CODE = 2;

	public static final int CHINATELECOM_EWING_REQUEST_CODE = 0;

	public static final String LOAD_BILLING_CODE_ERROR_MESSAGE = "无法加载计费代码";

	public static final String USER_CANCELLED_MESSAGE = "用户取消支付";
}
