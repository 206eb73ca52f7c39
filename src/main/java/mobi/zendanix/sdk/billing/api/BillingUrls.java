/*
 * Maps endpoint constants to full billing URLs, which a static block builds once from a base URL
 * whose scheme follows the SDK's SSL flag. Callers pass one of the int constants to getUrl.
 */
package mobi.zendanix.sdk.billing.api;

import android.util.SparseArray;

import mobi.zendanix.sdk.ZendaNixSDK;

public class BillingUrls {

	/**
	 * 获取默认计费代码的URL
	 */
	public static final int SMS_CODES = 100;
	/**
	 * 获取中移动计费代码的URL
	 */
	public static final int CHINAMOBILE_PAYCODES = 101;
	/**
	 * 获取中联通计费代码的URL
	 */
	public static final int CHINAUNICOM_PAYCODES = 102;
	/**
	 * 获取沃商店计费代码的URL
	 */
	public static final int CHINAUNICOM_WOSTORE_PAYCODES = 103;
	/**
	 * 上传计费记录的URL
	 */
	public static final int STAT_UPLOAD = 104;
	/**
	 * 批量上传计费记录的URL
	 */
	public static final int STAT_BATCH_UPLOAD = 105;
	/**
	 * 获取电信天翼空间计费代码的URL
	 */
	public static final int CHINATELECOM_EWING_PAYCODES = 106;
	/**
	 * 获取陌口支付计费代码的URL
	 */
	public static final int MOKOUPAY_PAYCODES = 107;

	public static final String HOST = "api.billing.example";

	private final static String BASE_URL = String.format("%s://%s/billing/",
			ZendaNixSDK.ENABLE_SSL ? "https" : "http", HOST);

	/**
	 * 直接联网初始化时用来获得新设备ID URL
	 */
	public final static int INIT_LOCAL = 1;

	/**
	 * Keys are appended in ascending order, INIT_LOCAL (1) first and then 100 to 107, which is the
	 * order SparseArray.append handles fastest.
	 */
	private static SparseArray<String> urls = new SparseArray<String>();

	static {
		urls.append(INIT_LOCAL, BASE_URL + "initLocal");
		urls.append(SMS_CODES, BASE_URL + "payment_method/sms_codes");
		urls.append(CHINAMOBILE_PAYCODES, BASE_URL
				+ "payment_method/chinamobile_paycodes");
		urls.append(CHINAUNICOM_PAYCODES, BASE_URL
				+ "payment_method/chinaunicom_paycodes");
		urls.append(CHINAUNICOM_WOSTORE_PAYCODES, BASE_URL
				+ "payment_method/chinaunicom_wostore_paycodes");
		
		urls.append(STAT_UPLOAD, BASE_URL + "stat/upload");
		urls.append(STAT_BATCH_UPLOAD, BASE_URL + "stat/batch_upload");
		urls.append(CHINATELECOM_EWING_PAYCODES, BASE_URL
				+ "payment_method/chinatelecom_ewing_paycodes");
		urls.append(MOKOUPAY_PAYCODES, BASE_URL
				+ "payment_method/mokoupay_paycodes");
	}

	/**
	 * An index with no entry, such as an unknown constant, returns null.
	 */
	public static String getUrl(int index) {
		return urls.get(index);
	}
}
