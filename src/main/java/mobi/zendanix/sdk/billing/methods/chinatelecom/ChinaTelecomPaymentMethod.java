/*
 * Takes payment by carrier SMS. Pay codes come from a bundled JSON asset and from a server
 * request, and both fill one map keyed by billing code. pay() looks up the code, shows a
 * confirmation dialog when needConfirm is set, then sends the code's SMS text to its address. One
 * transacting flag blocks new payments until the current one ends, and a registered broadcast
 * receiver handles the sent, delivered and timeout outcomes. Load or fetch codes before calling
 * pay(), because an unknown billing code only yields an error.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.PaymentMessage;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.api.responses.CodesResponse;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.sms.SMSSDRTReceiver;
import mobi.zendanix.sdk.billing.sms.SmsPayCode;
import mobi.zendanix.sdk.billing.sms.SmsPayCodes;
import mobi.zendanix.sdk.billing.sms.SmsTimeoutHandler;
import mobi.zendanix.sdk.billing.ui.BillingConfirmDialog;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

public class ChinaTelecomPaymentMethod implements BillingMethod {
	/**
	 * True from the start of pay() until the dialog, the receiver or an error path ends the
	 * payment; pay() does nothing while it is set.
	 */
	private boolean transacting = false;

	public ChinaTelecomPaymentMethod() {
	}

	/**
	 * Both loaders put into this map, so a later entry with the same billing code replaces the
	 * earlier one, and remote codes win if they arrive after local ones.
	 */
	private Map<String, SmsPayCode> codesByBillingCode = new HashMap<String, SmsPayCode>();
	/**
	 * The confirm button reads this field when clicked, not the payCode captured in pay().
	 */
	private SmsPayCode currentCode;
	/**
	 * Set by whichever source was parsed last, the asset or the server reply.
	 */
	private boolean needConfirm;

	@Override
	public void loadLocalCodes(final BillingSDK billingSDK) {
		// An IOException while reading or parsing the asset leaves the map and needConfirm
		// unchanged.
		try {
			SmsPayCodes smsPayCodes = JSONParser.parse(SmsPayCodes.class,
					billingSDK.getCore().getAsset("china_telecom.json"));
			if (smsPayCodes != null) {
				needConfirm = smsPayCodes.isNeedConfirm();
				for (SmsPayCode payCode : smsPayCodes.getPayCodes()) {
					codesByBillingCode.put(payCode.getBillingCode(), payCode);
				}
				Logger.d("本地计费代码：" + codesByBillingCode.size());
			}
		} catch (IOException ex) {
			Logger.d("本地无可用计费代码...");
		}
	}

	@Override
	public void fetchRemoteCodes(final BillingSDK billingSDK) {
		// With no network no request is made, so only asset codes stay usable.
		if (billingSDK.getCore().isNetworkAvaliable()) {
			billingSDK.getCore().makeRequest(
					BillingRequests.buildSmsCodesRequest(billingSDK,
							PaymentMethod.CHINA_TELECOM),
					new ServerCallback() {
						@Override
						public void onResonse(Object response) {
							handleResponse((CodesResponse) response);
						}

						public void handleResponse(CodesResponse codesResponse) {
							// Returned codes are merged into the map rather than replacing it, so
							// codes missing from the reply stay payable.
							if (ServerResponse.isOK(codesResponse)) {
								if (codesResponse.getCodes() != null) {
									needConfirm = codesResponse.isNeedConfirm();
									for (SmsPayCode payCode : codesResponse
											.getCodes()) {
										codesByBillingCode.put(
												payCode.getBillingCode(),
												payCode);
									}
								} else {
									Logger.e("无可用的计费代码！");
								}
							} else {
								Logger.e(codesResponse.getCode() + ","
										+ codesResponse.getMessage());
							}
						}
					});
		}
	}

	@Override
	public boolean inTransaction() {
		return transacting;
	}

	@Override
	public void setTransactionFinished(boolean isFinished) {
		// true marks the transaction as finished
		this.transacting = !isFinished;
	}

	@Override
	public void pay(final Activity context, final String billingCode,
			double fee, BillingSDKListener customerListener) {
		// A call during a pending payment returns without telling the listener anything.
		if (!inTransaction()) {
			// Marked busy before the lookup; every branch below either ends the transaction itself
			// or leaves that to the dialog or the receiver.
			setTransactionFinished(false);
			SmsPayCode payCode = codesByBillingCode.get(billingCode);
			if (payCode != null) {
				currentCode = payCode;
				final BillingSDKListener listener = new ListenerHandler(
						customerListener);
				if (!needConfirm) {
					sendSms(context, payCode, listener);
				} else {
					final BillingConfirmDialog dialog = new BillingConfirmDialog(
							context, payCode);
					dialog.setPositiveButtonClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									sendSms(context, currentCode, listener);
									dialog.dismiss();
								}
							}).setNegativeButtonClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The transaction is ended before error 2 is reported, so the
									// listener may start a new payment from inside the callback.
									setTransactionFinished(true);
									listener.onTransactionError(
											2,
											"用户取消支付");
									dialog.dismiss();
								}
							}).show();
				}
			} else {
				// An unknown code ends the transaction and reports error 1 to the unwrapped
				// listener, which may be null.
				setTransactionFinished(true);
				if (customerListener != null) {
					customerListener.onTransactionError(
							1,
							"无此计费代码：" + billingCode);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void sendSms(final Context context, SmsPayCode payCode,
			final BillingSDKListener listener) {
		// The receiver is registered and broadcasts go through the application context, so they
		// outlive the calling activity.
		final Context appContext = context.getApplicationContext();
		ProgressDialog dialog = null;
		// Stays null until registration succeeds, which tells the catch block who owns cleanup.
		SMSSDRTReceiver registeredReceiver = null;
		try {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("提示");
			dialog.setMessage("短信正在发送，请稍候...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();

			SmsTimeoutHandler timeOutHandler = new SmsTimeoutHandler(appContext);

			// The receiver gets the dialog, the timeout handler and this object, so it can dismiss
			// the dialog and end the transaction.
			SMSSDRTReceiver smsSDRTReceiver = new SMSSDRTReceiver(payCode,
					listener, dialog, timeOutHandler, this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("mobi.zendanix.intents.SMS_SENT");
			intentFilter.addAction("mobi.zendanix.intents.SMS_DELIVERD");
			intentFilter.addAction("mobi.zendanix.intents.SMS_TIMEOUT");
			appContext.registerReceiver(smsSDRTReceiver, intentFilter);
			registeredReceiver = smsSDRTReceiver;

			SmsManager smsManager = SmsManager.getDefault();
			Random random = new Random();

			PaymentMessage pm = new PaymentMessage(
					PaymentMethod.CHINA_TELECOM, payCode.getBillingCode(),
					payCode.getFee());

			Intent sentIntent = new Intent("mobi.zendanix.intents.SMS_SENT");
			sentIntent.putExtra("payment_message", pm);
			// Each PendingIntent gets a random request code so the two are distinct and keep their
			// own action and extras; FLAG_UPDATE_CURRENT refreshes the extras if a code happens to
			// repeat.
			PendingIntent sentPI = PendingIntent.getBroadcast(appContext,
					random.nextInt(), sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent deliveredIntent = new Intent("mobi.zendanix.intents.SMS_DELIVERD");
			deliveredIntent.putExtra("payment_message", pm);
			PendingIntent deliveredPI = PendingIntent.getBroadcast(appContext,
					random.nextInt(), deliveredIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			smsManager.sendTextMessage(payCode.getSmsAddr(), null, payCode.getSmsContent(),
					sentPI, deliveredPI);
			Logger.d("sendSMS:" + payCode.getSmsAddr() + "," + payCode.getSmsContent());
		} catch (Exception ex) {
			// Every failure in this method reaches the listener as error -1 before cleanup starts.
			listener.onTransactionError(-1,
					"支付发生错误！");
			if (registeredReceiver != null) {
				// times out now: the receiver drops its timer, unregisters, dismisses the dialog
				// and ends the transaction
				appContext.sendBroadcast(new Intent("mobi.zendanix.intents.SMS_TIMEOUT"));
			} else {
				// Before the receiver is registered nothing else will dismiss the dialog or end
				// the transaction, so both happen here.
				if (dialog != null) {
					dialog.dismiss();
				}
				setTransactionFinished(true);
			}
		}
	}
}
