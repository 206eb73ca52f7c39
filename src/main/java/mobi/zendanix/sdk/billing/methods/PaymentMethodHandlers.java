/*
 * Registry from each payment method to the single handler object that carries it out. The handlers
 * are created once, when the class loads, and every caller shares them. Their state, such as
 * loaded codes and the transaction flag, is therefore global for each method.
 */
package mobi.zendanix.sdk.billing.methods;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobileHandler;
import mobi.zendanix.sdk.billing.methods.chinatelecom.ChinaTelecomPaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinatelecom.ewing.ChinaTelecomEwingPaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.wostore.WoStorePaymentMethod;
import mobi.zendanix.sdk.billing.methods.mokoupay.MoKoUPaymentMethod;

/**
 * 为计费方式指定计费处理对象。
 *
 */
public class PaymentMethodHandlers {

	private static final Map<PaymentMethod, BillingMethod> HANDLERS = new HashMap<PaymentMethod, BillingMethod>();

	static {
		HANDLERS.put(PaymentMethod.CHINA_MOBILE, new ChinaMobileHandler());
		HANDLERS.put(PaymentMethod.CHINA_TELECOM, new ChinaTelecomPaymentMethod());
		HANDLERS.put(PaymentMethod.CHINA_TELECOM_EWING, new ChinaTelecomEwingPaymentMethod());
		HANDLERS.put(PaymentMethod.CHINA_UNICOM, new ChinaUnicomPaymentMethod());
		HANDLERS.put(PaymentMethod.CHINA_UNICOM_WO_STORE, new WoStorePaymentMethod());
		HANDLERS.put(PaymentMethod.MOKOUPAY, new MoKoUPaymentMethod());
	}

	/**
	 * A method with no entry in the map yields null, so callers must check the result before
	 * calling pay on it.
	 */
	public static BillingMethod getHandler(PaymentMethod method) {
		return HANDLERS.get(method);
	}
}
