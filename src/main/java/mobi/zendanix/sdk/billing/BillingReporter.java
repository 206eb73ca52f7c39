/*
 * Builds a BillingRecord for a completed charge and uploads it as a stat request through the core
 * SDK.
 */
package mobi.zendanix.sdk.billing;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.sdk.billing.api.BillingRequests;

public class BillingReporter {

	public static void report(Context context, PaymentMethod method,
			BillingCode billingCode) {
		// A null billingCode sends nothing; a null method would throw at getValue().
		if (billingCode == null) {
			return;
		}

		// The pay time is the device clock from getGlobalTime, formatted in the default time zone.
		SimpleDateFormat slogDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// 提交计费记录
		BillingSDK sdk = BillingSDK.getInstance(context);

		BillingRecord record = new BillingRecord();

		record.setPaymentMethod(method.getValue());
		record.setBillingCode(billingCode.getBillingCode());
		record.setFee(billingCode.getFee());
		record.setPayTime(slogDateFormat.format(new Date(sdk.getGlobalTime())));

		// Without network the record is dropped; nothing here queues it for later.
		if (sdk.getCore().isNetworkAvaliable()) {
			sdk.getCore().makeRequest(
					BillingRequests.buildStatUploadRequest(sdk, record));
		}
	}

}
