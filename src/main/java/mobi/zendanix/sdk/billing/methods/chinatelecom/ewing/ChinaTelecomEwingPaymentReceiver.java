/*
 * Handles the completion broadcast of one store payment and turns its "success" extra into a
 * listener callback. On success it also reports the sale through BillingReporter, and in every
 * handled case it unregisters itself and ends the transaction on the payment method.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.ewing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.util.Logger;

public class ChinaTelecomEwingPaymentReceiver extends BroadcastReceiver {
	private ChinaTelecomEwingPaymentMethod paymentMethod;
	private BillingSDKListener listener;
	private boolean completeReceived = false;
	private boolean paymentDone = false;
	private ChinaTelecomEwingPayCode payCode;

	public ChinaTelecomEwingPaymentReceiver(
			ChinaTelecomEwingPaymentMethod paymentMethod,
			BillingSDKListener listener, ChinaTelecomEwingPayCode payCode) {
		this.paymentMethod = paymentMethod;
		this.listener = listener;
		this.payCode = payCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the payment method has ended its transaction are ignored.
		if (paymentMethod.inTransaction()) {
			if (intent != null) {
				Logger.d("action:" + intent.getAction());
				if ("mobi.zendanix.intents.CHINATELECOMEWING_BILLING_COMPLETE"
						.equals(intent.getAction())) {
					// Latches true; the filter set up in pay() carries only this action.
					completeReceived = true;
				}
				if (completeReceived) {
					// A missing extra reads as -1; for example, a broadcast with no "success"
					// lands in the final branch as error -1 with a null message.
					int success = intent.getIntExtra("success", -1);
					String message = intent.getStringExtra("message");
					Logger.d("1:"+success + "," + message+","+payCode);
					// Unregisters before the callbacks, so a later broadcast cannot reach this
					// instance.
					context.unregisterReceiver(this);
					Logger.d("2:"+success + "," + message+","+payCode);
					// 1 means paid, 0 is passed on as error code 0, and any other value becomes
					// -1.
					if (success == 1) {
						BillingReporter.report(context,
								PaymentMethod.CHINA_TELECOM_EWING, payCode);
						if (listener != null) {
							listener.onTransactionFinished(
									PaymentMethod.CHINA_TELECOM_EWING,
									payCode.getBillingCode(), payCode.getFee());
						}
					} else if (success == 0) {
						if (listener != null) {
							listener.onTransactionError(
									0,
									message);
						}
					} else {
						if (listener != null) {
							listener.onTransactionError(
									-1, message);
						}
					}
					// Runs after the listener call in all three outcomes, so a new pay() started
					// from inside that callback is still ignored.
					paymentMethod.setTransactionFinished(true);
				}
			}
		}
	}
}
