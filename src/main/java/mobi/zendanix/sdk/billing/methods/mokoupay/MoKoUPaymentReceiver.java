/*
 * Receives the MoKoUPay completion broadcast for one payment, turns its "success" code into a
 * listener callback and ends the shared transaction. It acts only while the owning
 * MoKoUPaymentMethod reports a transaction in progress, and it unregisters itself before it
 * reports.
 */
package mobi.zendanix.sdk.billing.methods.mokoupay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.util.Logger;

/**
 * mokouPay计费结果Receiver
 */
public class MoKoUPaymentReceiver extends BroadcastReceiver {

    private MoKoUPaymentMethod paymentMethod;
    private BillingSDKListener listener;
    private boolean transactionComplete = false;
    private boolean handled = false;

    private MoKoUPayCode payCode;

    private int resultCode;
    private String resultMessage;

    public MoKoUPaymentReceiver(MoKoUPaymentMethod paymentMethod,
                                BillingSDKListener listener, MoKoUPayCode payCode) {
        super();
        this.paymentMethod = paymentMethod;
        this.listener = listener;
        this.payCode = payCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after the transaction flag has been cleared are ignored.
        if (paymentMethod.inTransaction()) {
            if (intent != null) {
                Logger.d("action:" + intent.getAction());
                if ("mobi.zendanix.intents.MOKAUPAY_BILLING_COMPLETE"
                        .equals(intent.getAction())) {
                    // Once this is set, it stays true for the lifetime of the receiver.
                    transactionComplete = true;
                }
                if (transactionComplete) {
                    // A missing "success" extra reads as -1 and falls into the failure branch.
                    resultCode = intent.getIntExtra("success", -1);
                    resultMessage = intent.getStringExtra("message");

                    Logger.d("1:" + resultCode + "," + resultMessage + ","+ payCode);
                    // Unregistering before the callbacks keeps later broadcasts from reaching this
                    // receiver again.
                    context.unregisterReceiver(this);
                    Logger.d("2:" + resultCode + "," + resultMessage + "," +payCode);
                    // Code 1 reports the sale and gives the listener this pay code's own billing
                    // code and fee. Code 0 gives error 0 with the broadcast message, and any other
                    // value gives error -1.
                    if (resultCode == 1) {
                        // 计费成功
                        BillingReporter.report(context,
                                PaymentMethod.MOKOUPAY, payCode);
                        if (listener != null) {
                            listener.onTransactionFinished(
                                    PaymentMethod.MOKOUPAY,
                                    payCode.getBillingCode(), payCode.getFee());
                        }
                    } else if (resultCode == 0) {
                        if (listener != null) {
                            listener.onTransactionError(0, resultMessage);
                        }
                    } else {
                        // 计费失败
                        if (listener != null) {
                            listener.onTransactionError(-1, resultMessage);
                        }
                    }
                    // The flag is cleared after every outcome, which lets the next pay() call
                    // proceed.
                    paymentMethod.setTransactionFinished(true);
                }
            }

        }
    }
}
