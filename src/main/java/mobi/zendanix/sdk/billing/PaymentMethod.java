package mobi.zendanix.sdk.billing;

/**
 * 支付方式
 */
public enum PaymentMethod {
	/** 中国移动 */
	CHINA_MOBILE,
	/** 中国电信短信 */
	CHINA_TELECOM,
	/** 中国电信天翼空间 */
	CHINA_TELECOM_EWING,
	/** 中国联通 */
	CHINA_UNICOM,
	/** 联通沃商店 */
	CHINA_UNICOM_WO_STORE,
	/** 陌口支付 */
	MOKOUPAY;

	/**
	 * 提交服务器和写入Parcel的值，可由valueOf读回
	 */
	public String getValue() {
		return name();
	}
}
