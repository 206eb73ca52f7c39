/*
 * Tracks one outgoing billing SMS. When built, it arms a timeout and keeps the PaymentMessage from
 * a successful sent or delivered broadcast. The first sent, delivered or timeout broadcast cancels
 * the timeout, unregisters the receiver, closes the progress dialog and tells the listener whether
 * billing finished. The four radio error codes are reported as errors and also clear the billing
 * method's transaction flag.
 */
package mobi.zendanix.sdk.billing.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMessage;
import mobi.zendanix.sdk.billing.methods.BillingMethod;

/**
 * 短信发送状态接收器
 */
public class SMSSDRTReceiver extends BroadcastReceiver {

	/**
	 * The value is in seconds and becomes 10 × 1000 = 10000 milliseconds when the timeout is
	 * posted.
	 */
	public static final int DEFAULT_TIMEOUT = 10;

	private SmsPayCode payCode;
	private BillingSDKListener listener;
	private ProgressDialog progressDialog;
	private PaymentMessage paymentMessage;
	private Handler handler;

	private Runnable timeoutRunnable;

	private BillingMethod paymentMethod;

	/**
	 * @param timeoutHandler
	 *            短信发送超时处理
	 */
	public SMSSDRTReceiver(SmsPayCode payCode, BillingSDKListener listener,
			ProgressDialog progressDialog, Runnable timeoutHandler,
			BillingMethod paymentMethodInterface) {
		super();
		this.payCode = payCode;
		this.listener = listener;
		this.progressDialog = progressDialog;
		// Because the Handler is created in the constructor, the timeout runs on the constructing
		// thread's looper, so that thread must have one.
		handler = new Handler();
		this.timeoutRunnable = timeoutHandler;
		this.paymentMethod = paymentMethodInterface;
		if (timeoutRunnable != null) {
			// If no timeout runnable is given, no timer is armed.
			handler.postDelayed(timeoutRunnable, DEFAULT_TIMEOUT * 1000);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// This is the result code attached to the broadcast. RESULT_OK and four SmsManager
			// errors are handled, and any other value skips the switch.
			int code = getResultCode();
			switch (code) {
			case Activity.RESULT_OK:
				if ("mobi.zendanix.intents.SMS_SENT".equals(intent.getAction())
						|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent
								.getAction())) {
					// Only a successful sent or delivered broadcast stores the message. A timeout
					// leaves it null, so that path ends as a failure.
					paymentMessage = intent
							.getParcelableExtra("payment_message");
				}
				break;
			case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				listener.onTransactionError(code, "未知错误，短信发送失败！");
				paymentMethod.setTransactionFinished(true);
				break;
			case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
				listener.onTransactionError(code, "您的手机已经切换到飞行模式，无法发送短信！");
				paymentMethod.setTransactionFinished(true);
				break;
			case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
				listener.onTransactionError(code, "PDU错误，短信发送失败！");
				paymentMethod.setTransactionFinished(true);
				break;
			case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
				listener.onTransactionError(code, "您的手机不在服务区内，短信发送失败！");
				paymentMethod.setTransactionFinished(true);
				break;
			}
			if ("mobi.zendanix.intents.SMS_SENT".equals(intent.getAction())
					|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent
							.getAction())
					|| "mobi.zendanix.intents.SMS_TIMEOUT".equals(intent
							.getAction())) {
				if (timeoutRunnable != null) {
					handler.removeCallbacks(timeoutRunnable);
				}
				// Handling any of these three actions unregisters the receiver, so only the first
				// one to arrive is acted on.
				context.unregisterReceiver(this);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The method, pay code and amount given to the listener come from the broadcast
				// extra. This receiver's own payCode is used only for the report.
				if (paymentMessage != null) {
					BillingReporter.report(context,
							paymentMessage.getMethod(), payCode);
					listener.onTransactionFinished(paymentMessage.getMethod(),
							paymentMessage.getPayCode(),
							paymentMessage.getAmount());
				} else {
					listener.onTransactionError(
							android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE,
							"计费失败！");
				}
				paymentMethod.setTransactionFinished(true);
			}
		}
	}

}
