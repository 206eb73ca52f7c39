/*
 * Wraps a BillingSDKListener so its callbacks run on the thread whose Looper this Handler was
 * created on. Each call is packed into a Message and replayed in handleMessage.
 */
package mobi.zendanix.sdk.billing;

import android.os.Handler;
import android.os.Message;

public class ListenerHandler extends Handler implements BillingSDKListener {

	private BillingSDKListener listener;

	public ListenerHandler(BillingSDKListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTransactionFinished(PaymentMethod method, String payCode,
			double amount) {
		PaymentMessage paymentMessage = new PaymentMessage(method, payCode,
				amount);
		// Code 100 marks a finished payment, with its data in obj. Code 200 marks an error, with
		// the code in arg1 and the text in obj.
		Message message = Message
				.obtain(this, 100, paymentMessage);
		this.sendMessage(message);
	}

	@Override
	public void onTransactionError(int errorCode, String errorMessage) {
		Message message = Message.obtain(this, 200,
				errorCode, 0, errorMessage);
		this.sendMessage(message);
	}

	@Override
	public void handleMessage(Message msg) {
		// A null listener drops every message silently.
		if (listener != null) {
			switch (msg.what) {
			case 100:
				PaymentMessage paymentMessage = (PaymentMessage) msg.obj;

				if (paymentMessage != null) {
					listener.onTransactionFinished(paymentMessage.getMethod(),
							paymentMessage.getPayCode(),
							paymentMessage.getAmount());
				}
				break;
			case 200:
				int errorCode = msg.arg1;
				String errorMessage = (String) msg.obj;
				listener.onTransactionError(errorCode, errorMessage);
				break;
			default:
				break;
			}
		}
	}
}
