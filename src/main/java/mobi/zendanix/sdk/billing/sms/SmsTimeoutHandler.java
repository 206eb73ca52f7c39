/*
 * Broadcasts SMS_TIMEOUT_ACTION each time it runs; since it holds only a context, it can be posted
 * to a Handler with a delay and needs no other state.
 */
package mobi.zendanix.sdk.billing.sms;

import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingConstants;

/**
 * 短信发送超时：广播SMS_TIMEOUT
 */
public class SmsTimeoutHandler implements Runnable {
	private Context context;

	public SmsTimeoutHandler(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		context.sendBroadcast(new Intent(BillingConstants.SMS_TIMEOUT_ACTION));
	}
}
