/*
 * Collects two broadcasts for one payment started by ChinaUnicomPaymentMethod.pay: a
 * billing-complete broadcast carrying the result, and an activity-resumed broadcast. Each flag
 * stays true once set. When both are set, the receiver unregisters itself, reports and notifies
 * success or failure, and closes the payment method's transaction. Broadcasts that arrive while no
 * transaction is open are ignored.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.util.Logger;

public class ChinaUnicomPaymentReceiver extends BroadcastReceiver {
    private ChinaUnicomPaymentMethod paymentMethod;
    private BillingSDKListener listener;
    private ChinaUnicomPayCode payCode;
    private boolean billingComplete = false;
    private boolean activityResumed = false;
    /**
     * Read from the success extra: 1 means paid. A missing extra defaults to 0, which takes the
     * error branch.
     */
    private int resultCode;
    private String resultMessage;

    public ChinaUnicomPaymentReceiver(ChinaUnicomPaymentMethod method, BillingSDKListener listener, ChinaUnicomPayCode payCode) {
        this.paymentMethod = method;
        this.listener = listener;
        this.payCode = payCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // One receiver handles both actions, so each action sets its own flag and the steps below
        // act on the combination.
        if (paymentMethod.inTransaction() && intent != null) {
            Logger.d("action:" + intent.getAction());
            if ("mobi.zendanix.intents.CHINAUNICOM_BILLING_COMPLETE".equals(intent.getAction())) {
                billingComplete = true;
            }
            if ("mobi.zendanix.intents.ACTIVITY_RESUMED".equals(intent.getAction())) {
                activityResumed = true;
            }

            Logger.d("billingComplete:" + billingComplete);
            Logger.d("activityResumed:" + activityResumed);

            if (billingComplete || activityResumed) {
                // the result arrives with the billing broadcast, before the activity resumes
                if (billingComplete && !activityResumed) {
                    resultCode = intent.getIntExtra("success", 0);
                    resultMessage = intent.getStringExtra("message");
                    Logger.d("1:" + resultCode + "," + resultMessage + "," + payCode);
                }

                if (billingComplete && activityResumed) {
                    // Unregistering before notifying keeps any further broadcast from reporting
                    // this payment again.
                    context.unregisterReceiver(this);
                    Logger.d("2:" + resultCode + "," + resultMessage + "," + payCode);

                    if (resultCode == 1) {
                        // Success is reported before the listener is told.
                        BillingReporter.report(context, PaymentMethod.CHINA_UNICOM, payCode);

                        if (listener != null) {
                            listener.onTransactionFinished(PaymentMethod.CHINA_UNICOM, payCode.getBillingCode(), payCode.getFee());
                        }
                    } else {
                        if (listener != null) {
                            listener.onTransactionError(1, resultMessage);
                        }
                    }
                    // Cleared on both outcomes so that the next pay call can start.
                    paymentMethod.setTransactionFinished(true);
                }

            }
        }
    }
}
