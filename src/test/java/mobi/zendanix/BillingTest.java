/*
 * End-to-end tests of BillingSDK through the app: init picks payment methods from the IMSI and the
 * server reply, startPay routes a billing code to a method, and each method's success, error,
 * cancel and timeout paths reach the listener as strings in events. Paid orders are uploaded to
 * stat/upload, whose recorded bodies the tests parse. A test sets server.reply before the call
 * that sends the request, and calls settle() after it so background work and callbacks finish
 * before the asserts.
 */
package mobi.zendanix;

import static java.util.Arrays.asList;
import static mobi.zendanix.sdk.billing.PaymentMethod.CHINA_MOBILE;
import static mobi.zendanix.sdk.billing.PaymentMethod.CHINA_TELECOM;
import static mobi.zendanix.sdk.billing.PaymentMethod.CHINA_TELECOM_EWING;
import static mobi.zendanix.sdk.billing.PaymentMethod.CHINA_UNICOM;
import static mobi.zendanix.sdk.billing.PaymentMethod.CHINA_UNICOM_WO_STORE;
import static mobi.zendanix.sdk.billing.PaymentMethod.MOKOUPAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.estore.ui.CTEStoreSDKActivity;
import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;
import com.umido.ulib.UpayActivity;
import com.unicom.dcLoader.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;
import mobi.zendanix.sdk.billing.BillingConstants;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodHandlers;
import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobileHandler;
import mobi.zendanix.sdk.billing.ui.BillingConfirmDialogView;
import mobi.zendanix.smnewplane.Smnewplane;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Launcher;

/** The billing SDK: its start, each payment method's flow and the server it talks to. */
public class BillingTest extends AppTestBase {

	@SuppressWarnings("unchecked")
	private static List<PaymentMethod> methods(BillingSDK sdk) throws Exception {
		// paymentMethods is a private field, read reflectively; its order decides the default
		// method.
		return (List<PaymentMethod>) get(sdk, "paymentMethods");
	}

	@Test
	public void initEnablesTheCarriersMethodsThenTheServers() throws Exception {
		// Must be set before initSdk, because init sends initLocal during settle.
		server.reply("initLocal", "{\"code\":0,\"custome_service_info\":\"客服QQ：888\","
				+ "\"avaliable_methods\":\"CHINA_TELECOM_EWING,MOKOUPAY\"}");
		BillingSDK sdk = initSdk(MOBILE);
		// The carrier's local list comes first and the server's methods follow in its order, so
		// MOKOUPAY appears twice.
		assertEquals(asList(CHINA_MOBILE, MOKOUPAY, CHINA_TELECOM_EWING, MOKOUPAY), methods(sdk));
		// The init body carries app_info and device objects built from AppInfo and DeviceInfo.
		JSONObject init = new JSONObject(server.requests("initLocal").get(0).body);
		assertEquals("mobi.zendanix.smplanepayko", init.getJSONObject("app_info").getString("package_name"));
		assertEquals(MOBILE, init.getJSONObject("device").getString("imsi"));
		// Each method the server enabled has its paycodes fetched exactly once.
		assertEquals(1, server.requests("payment_method/chinatelecom_ewing_paycodes").size());
		assertEquals(1, server.requests("payment_method/mokoupay_paycodes").size());
		assertEquals("客服QQ：888", sdk.getCustomeServiceInfo());
	}

	@Test
	public void carrierIsChosenByTheImsiPrefix() throws Exception {
		Map<String, List<PaymentMethod>> expected = new HashMap<>();
		// IMSI prefix to expected method list; the 46004 prefix and an empty IMSI get MOKOUPAY
		// only.
		for (String mobile : new String[] { "46000", "46002", "46007" }) {
			expected.put(mobile, asList(CHINA_MOBILE, MOKOUPAY));
		}
		for (String unicom : new String[] { "46001", "46006" }) {
			expected.put(unicom, asList(CHINA_UNICOM_WO_STORE, CHINA_UNICOM, MOKOUPAY));
		}
		for (String telecom : new String[] { "46003", "46005" }) {
			expected.put(telecom, asList(CHINA_TELECOM_EWING, CHINA_TELECOM, MOKOUPAY));
		}
		expected.put("46004", asList(MOKOUPAY));
		expected.put("", asList(MOKOUPAY));
		for (Map.Entry<String, List<PaymentMethod>> e : expected.entrySet()) {
			// Each entry needs a fresh SDK, since the method list is built once per instance.
			resetSdk();
			// An empty key stays empty; the others are padded to 15 digits.
			setImsi(e.getKey().isEmpty() ? "" : e.getKey() + "1234567890");
			BillingSDK sdk = BillingSDK.getInstance(app);
			// No settle here, so only the list that init builds synchronously is compared.
			sdk.init();
			assertEquals(e.getKey(), e.getValue(), methods(sdk));
		}
	}

	@Test
	public void failedServerRepliesKeepTheLocalState() throws Exception {
		// A nonzero code makes init ignore both the methods and the customer-service text in this
		// reply.
		server.reply("initLocal", "{\"code\":3,\"message\":\"denied\",\"custome_service_info\":\"X\","
				+ "\"avaliable_methods\":\"CHINA_MOBILE\"}");
		BillingSDK sdk = initSdk("");
		assertEquals(asList(MOKOUPAY), methods(sdk));
		// The built-in customer-service text is kept.
		assertEquals("客服电话：020-12345678 QQ：123456789", sdk.getCustomeServiceInfo());

		// HTML cannot be parsed, so the fetch ends with code -1; the local codes still let SMP001
		// be paid.
		server.reply("payment_method/mokoupay_paycodes", "<html>busy</html>");
		PaymentMethodHandlers.getHandler(MOKOUPAY).fetchRemoteCodes(sdk);
		settle();
		Activity activity = plainActivity();
		sdk.startPay(activity, "SMP001", listener);
		assertEquals(UpayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void customerServiceTextIsBuiltInUntilTheServerSendsOne() throws Exception {
		setImsi("");
		BillingSDK sdk = BillingSDK.getInstance(app);
		// Before init, the built-in text is returned.
		assertEquals("客服电话：020-12345678 QQ：123456789", sdk.getCustomeServiceInfo());
		sdk.init();
		settle();
		assertEquals("客服QQ：888", sdk.getCustomeServiceInfo());
	}

	@Test
	public void startPayTakesTheDefaultOrTheGivenMethodAndRefusesOthers() throws Exception {
		BillingSDK sdk = initSdk(MOBILE);
		Activity activity = plainActivity();
		// With no method given, the first in the list is used, CHINA_MOBILE for this IMSI, and its
		// library prints the order line with the pay code.
		sdk.startPay(activity, "SMP001", listener);
		assertTrue(output().contains("[SMSPurchase] order 30000888000101 (SMP001)"));
		// An explicit method is used as given; MOKOUPAY starts its activity with
		// MOKOUPAY_REQUEST_CODE.
		sdk.startPay(activity, MOKOUPAY, "SMP001", listener);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UpayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(BillingConstants.MOKOUPAY_REQUEST_CODE, started.requestCode);
		events.clear();
		// CHINA_TELECOM is not in this IMSI's list, so the listener gets error -100 at once.
		sdk.startPay(activity, CHINA_TELECOM, "SMP001", listener);
		assertEquals(asList("error -100 无可用的支付方式"), events);
	}

	@Test
	public void chinaMobilePaidOrderIsReportedAndUploaded() throws Exception {
		// Set before init so the library reports this order as paid.
		SMSPurchase.paid = true;
		BillingSDK sdk = initSdk(MOBILE);
		sdk.startPay(plainActivity(), "SMP002", listener);
		// Lets the upload to stat/upload happen before it is checked.
		settle();
		assertEquals(asList("finished CHINA_MOBILE SMP002 2.0"), events);
		// The upload carries method, billing code, fee as a number, IMSI, pay time and app_info.
		JSONObject record = new JSONObject(server.requests("stat/upload").get(0).body);
		assertEquals("CHINA_MOBILE", record.getString("payment_method"));
		assertEquals("SMP002", record.getString("billing_code"));
		assertEquals(2.0, record.getDouble("fee"), 0);
		assertEquals(MOBILE, record.getString("imsi"));
		assertTrue(record.getString("pay_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("mobi.zendanix.smplanepayko", record.getJSONObject("app_info").getString("package_name"));
	}

	@Test
	public void chinaMobileResultCodesAndOneTransactionAtATime() throws Exception {
		initSdk(MOBILE);
		BillingMethod handler = PaymentMethodHandlers.getHandler(CHINA_MOBILE);
		// Builds the handler's private callback reflectively so result codes can be fed in
		// directly.
		java.lang.reflect.Constructor<?> callback = Class.forName(
				ChinaMobileHandler.class.getName() + "$PurchaseCallback").getDeclaredConstructor(
				ChinaMobileHandler.class, Context.class, BillingSDKListener.class);
		callback.setAccessible(true);
		OnSMSPurchaseListener sdkListener = (OnSMSPurchaseListener) callback.newInstance(handler, app, listener);
		HashMap<String, String> result = new HashMap<>();
		result.put("Paycode", "30000888000104");
		// The events below show each call: code 1214 with a known pay code maps back to SMP004 and
		// finishes with 6.0; 1201 gives the user-cancel error 2; 1202 gives error 1202 with the
		// code in the message; 1001 with an unknown pay code gives error 1; paying the unknown
		// SMP999 fails at once with error 1.
		sdkListener.onBillingFinish(1214, result);
		sdkListener.onBillingFinish(1201, result);
		sdkListener.onBillingFinish(1202, result);
		result.put("Paycode", "39999999999999");
		sdkListener.onBillingFinish(1001, result);
		handler.pay(plainActivity(), "SMP999", 0, listener);
		assertEquals(asList("finished CHINA_MOBILE SMP004 6.0", "error 2 用户取消支付",
				"error 1202 订购未完成(1202)", "error 1 错误的计费代码", "error 1 无此计费代码：SMP999"), events);

		// Marks a transaction as in progress, so the next pay is ignored: no event, and no order
		// line printed.
		handler.setTransactionFinished(false);
		handler.pay(plainActivity(), "SMP001", 0, listener);
		settle();
		assertEquals(5, events.size());
		assertFalse(output().contains("SMP001"));
	}

	private BillingConfirmDialogView payByTelecomSms(BillingSDK sdk, String code) throws Exception {
		sdk.startPay(plainActivity(), CHINA_TELECOM, code, listener);
		// dialogView is a private field of the shown dialog, read reflectively.
		return (BillingConfirmDialogView) get(ShadowDialog.getLatestDialog(), "dialogView");
	}

	private PendingIntent lastSmsSentIntent() {
		// Sending this PendingIntent with a result code plays the radio's sent report to the
		// handler.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
	}

	@Test
	public void chinaTelecomSendsTheSmsOnConfirmAndReportsTheSentResult() throws Exception {
		BillingSDK sdk = initSdk(TELECOM);
		BillingConfirmDialogView dialog = payByTelecomSms(sdk, "SMP005");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The confirm button's background has a width, so its image was loaded.
		assertTrue(dialog.getConfirmButton().getBackground().getIntrinsicWidth() > 0);
		dialog.getConfirmButton().performClick();
		// Address and text come from the SMS code for SMP005 in the app's assets.
		assertEquals("1066888800", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("SMP#005", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// RESULT_OK counts as paid: the listener finishes with 4.0 and the order is uploaded.
		lastSmsSentIntent().send(app, Activity.RESULT_OK, null);
		settle();
		assertEquals(asList("finished CHINA_TELECOM SMP005 4.0"), events);
		assertEquals("SMP005", new JSONObject(server.requests("stat/upload").get(0).body).getString("billing_code"));
	}

	@Test
	public void chinaTelecomCancelSmsErrorsAndTimeout() throws Exception {
		BillingSDK sdk = initSdk(TELECOM);
		// Closing the dialog cancels the payment with error 2.
		payByTelecomSms(sdk, "SMP001").getCloseButton().performClick();
		settle();
		assertEquals(asList("error 2 用户取消支付"), events);

		events.clear();
		payByTelecomSms(sdk, "SMP001").getConfirmButton().performClick();
		// A radio error gives its own error 4 message, followed by the generic billing failure
		// error 1.
		lastSmsSentIntent().send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		settle();
		assertEquals(asList("error 4 您的手机不在服务区内，短信发送失败！", "error 1 计费失败！"), events);

		events.clear();
		payByTelecomSms(sdk, "SMP001").getConfirmButton().performClick();
		// No sent report arrives; idling the main looper 10 seconds reaches the timeout, which
		// gives only the generic failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		settle();
		assertEquals(asList("error 1 计费失败！"), events);

		events.clear();
		// A remote code with an empty SMS_ADDR makes sending fail: error -1, then the generic
		// failure.
		server.reply("payment_method/sms_codes", "{\"code\":0,\"need_confirm\":true,\"codes\":"
				+ "[{\"BILLING_CODE\":\"SMP011\",\"FEE\":1,\"SMS_ADDR\":\"\",\"SMS_CONTENT\":\"SMP#011\"}]}");
		PaymentMethodHandlers.getHandler(CHINA_TELECOM).fetchRemoteCodes(sdk);
		settle();
		payByTelecomSms(sdk, "SMP011").getConfirmButton().performClick();
		settle();
		assertEquals(asList("error -1 支付发生错误！", "error 1 计费失败！"), events);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The dialog is dismissed and the transaction cleared, so the next payment can start.
		assertFalse(PaymentMethodHandlers.getHandler(CHINA_TELECOM).inTransaction());
	}

	@Test
	public void eStorePayComesBackThroughTheActivityResult() throws Exception {
		CTEStoreSDKActivity.paid = true;
		ActivityController<Smnewplane> game = startGame(TELECOM);
		// The game's pay4 message makes the game start a payment; it launches the method's
		// activity with request code 0 and appcode TOOLS04.
		Smnewplane.sendString("pay4");
		settle();
		ShadowActivity.IntentForResult started = shadowOf(game.get()).peekNextStartedActivityForResult();
		assertEquals(CTEStoreSDKActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.requestCode);
		assertEquals("TOOLS04", started.intent.getStringExtra("appcode"));
		// Returns results to the started activities; the game then shows the success toast and the
		// order is uploaded.
		Launcher.answerStartedActivities(game);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("CHINA_TELECOM_EWING", new JSONObject(server.requests("stat/upload").get(0).body).getString("payment_method"));
	}

	@Test
	public void unicomPayComesBackThroughTheResultAndTheResume() throws Exception {
		LinkSMSMainActivity.paid = true;
		ActivityController<Smnewplane> game = startGame(UNICOM);
		BillingSDK.getInstance(app).startPay(game.get(), CHINA_UNICOM, "SMP006", listener);
		ShadowActivity.IntentForResult started = shadowOf(game.get()).peekNextStartedActivityForResult();
		assertEquals(ResourceTool.SDK_DATA_REQ, started.requestCode);
		// Here the extra is "006" for SMP006.
		assertEquals("006", started.intent.getCharSequenceExtra("goodsubid").toString());
		Launcher.answerStartedActivities(game);
		assertEquals(asList("finished CHINA_UNICOM SMP006 2.0"), events);
	}

	@Test
	public void unicomReceiverWaitsForBothBroadcastsAndADisabledConfigRefuses() throws Exception {
		ActivityController<Smnewplane> game = startGame(UNICOM);
		BillingSDK sdk = BillingSDK.getInstance(app);
		sdk.startPay(game.get(), CHINA_UNICOM, "SMP006", listener);
		// The completion broadcast alone reports nothing; the handler also waits for
		// ACTIVITY_RESUMED.
		app.sendBroadcast(new Intent(BillingConstants.CHINAUNICOM_BILLING_COMPLETE_ACTION).putExtra("success", 1));
		settle();
		assertTrue(events.isEmpty());
		app.sendBroadcast(new Intent(BillingConstants.ACTIVITY_RESUMED_ACTION));
		settle();
		assertEquals(asList("finished CHINA_UNICOM SMP006 2.0"), events);

		// Serves the app's own unicom config with ENABLE switched to false; after the fetch the
		// method refuses with error 1.
		server.reply("payment_method/chinaunicom_paycodes", new String(Files.readAllBytes(
				Paths.get("src/main/assets/china_unicom.json")), "UTF-8").replace("\"ENABLE\": true", "\"ENABLE\": false"));
		PaymentMethodHandlers.getHandler(CHINA_UNICOM).fetchRemoteCodes(sdk);
		settle();
		events.clear();
		sdk.startPay(game.get(), CHINA_UNICOM, "SMP006", listener);
		assertEquals(asList("error 1 支付方式不可用！"), events);
	}

	@Test
	public void woStoreTakesAnotherOrderAfterAPaidOne() throws Exception {
		// Two orders in a row both finish, so a paid order leaves no transaction open.
		Utils.paid = true;
		BillingSDK sdk = initSdk(UNICOM);
		sdk.startPay(plainActivity(), "SMP008", listener);
		settle();
		sdk.startPay(plainActivity(), "SMP009", listener);
		settle();
		assertEquals(asList("finished CHINA_UNICOM_WO_STORE SMP008 6.0",
				"finished CHINA_UNICOM_WO_STORE SMP009 20.0"), events);
	}

	@Test
	public void moKoUPayComesBackThroughTheActivityResult() throws Exception {
		UpayActivity.paid = true;
		// An empty IMSI leaves MOKOUPAY as the only method, and the game's pay10 message pays
		// through it.
		ActivityController<Smnewplane> game = startGame("");
		Smnewplane.sendString("pay10");
		settle();
		assertEquals(BillingConstants.MOKOUPAY_REQUEST_CODE,
				shadowOf(game.get()).peekNextStartedActivityForResult().requestCode);
		Launcher.answerStartedActivities(game);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("MOKOUPAY", new JSONObject(server.requests("stat/upload").get(0).body).getString("payment_method"));
	}

	@Test
	public void remoteCodesAreMergedOverTheLocalOnes() throws Exception {
		// The server enables CHINA_MOBILE too, so its remote paycodes are fetched during init.
		server.reply("initLocal", "{\"code\":0,\"avaliable_methods\":\"CHINA_MOBILE\"}");
		// Remote codes merge over the local ones: SMP001 gets pay code REMOTE01, SMP011 is added
		// with fee 1, and SMP002 keeps its local pay code.
		server.reply("payment_method/chinamobile_paycodes", "{\"codes\":["
				+ "{\"BILLING_CODE\":\"SMP001\",\"PAY_CODE\":\"REMOTE01\",\"FEE\":0.1},"
				+ "{\"BILLING_CODE\":\"SMP011\",\"PAY_CODE\":\"REMOTE11\",\"FEE\":1}]}");
		SMSPurchase.paid = true;
		BillingSDK sdk = initSdk(MOBILE);
		for (String code : new String[] { "SMP001", "SMP011", "SMP002" }) {
			sdk.startPay(plainActivity(), code, listener);
			settle();
		}
		assertTrue(output().contains("order REMOTE01 (SMP001)"));
		assertTrue(output().contains("order 30000888000102 (SMP002)"));
		// Index 1 is the SMP011 order, paid with the remote fee 1.0.
		assertEquals("finished CHINA_MOBILE SMP011 1.0", events.get(1));
	}
}
