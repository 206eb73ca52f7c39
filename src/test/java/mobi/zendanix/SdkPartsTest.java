/*
 * Exercises SDK pieces apart from the game activity: the billing activity's hand-off to the Unicom
 * SMS payment activity, the update service's binder, app info read from the package manager,
 * ThreadedTask's thread hand-off, PaymentMessage parceling and the annotation-driven JSON parser.
 * Each test builds its subject directly, through Robolectric controllers where the Android
 * lifecycle is needed. Results are compared as exact strings, so any change in field order or
 * format fails the test.
 */
package mobi.zendanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.sdk.app.AppInfoHelper;
import mobi.zendanix.sdk.billing.BillingConstants;
import mobi.zendanix.sdk.billing.PaymentMessage;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPayCode;
import mobi.zendanix.sdk.billing.ui.BillingActivity;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.update.UpdateService;
import mobi.zendanix.sdk.util.ThreadedTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The SDK's other parts: billing activity, update service, app info, background tasks, JSON. */
public class SdkPartsTest extends AppTestBase {

	@Test
	public void billingActivityRunsUnicomPaymentAndFinishesOnItsResult() {
		// The pay code travels as an intent extra; its name, sub ID and fee become extras of the
		// Unicom activity.
		ChinaUnicomPayCode code = new ChinaUnicomPayCode();
		code.setItemName("护盾");
		code.setGoodSubId("005");
		code.setFee(4.9);
		Intent intent = new Intent(BillingConstants.CHINAUNICOM_BILLING_ACTION)
				.putExtra("soft_code", "10001").putExtra("soft_key", "key").putExtra("pay_code", code);
		ActivityController<BillingActivity> billing = Robolectric.buildActivity(BillingActivity.class, intent).setup();
		ShadowActivity.IntentForResult started = shadowOf(billing.get()).getNextStartedActivityForResult();
		assertEquals(LinkSMSMainActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(ResourceTool.SDK_DATA_REQ, started.requestCode);
		// A fee of 4.9 arrives as costmoney "4", so the fractional part is dropped; soft_code and
		// soft_key pass through unchanged.
		assertEquals("护盾|005|4|10001|key", started.intent.getCharSequenceExtra("goodname") + "|"
				+ started.intent.getCharSequenceExtra("goodsubid") + "|"
				+ started.intent.getCharSequenceExtra("costmoney") + "|"
				+ started.intent.getCharSequenceExtra("softcode") + "|"
				+ started.intent.getCharSequenceExtra("softkey"));
		// Starting the payment does not finish the billing activity; it waits for the payment
		// result.
		assertFalse(billing.get().isFinishing());
		// A RESULT_OK carrying an empty intent is enough to make it finish.
		shadowOf(billing.get()).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertTrue(billing.get().isFinishing());
	}

	@Test
	public void updateServiceBindsToItself() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// onBind returns a LocalBinder whose getService gives back the very service that was
		// bound.
		assertSame(service, ((UpdateService.LocalBinder) service.onBind(new Intent())).getService());
	}

	@Test
	public void appInfoCarriesTheCertificatesMd5AndInstalledAppsLeaveOutSystemOnes() throws Exception {
		// The expected signature field is the MD5 of the certificate installed here, written in
		// lowercase hex.
		installSignature();
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(CERT)) {
			// Two hex digits per byte keep leading zeros, so a byte 0x0a becomes "0a".
			md5.append(String.format("%02x", b));
		}
		assertEquals("AppInfo{appName='飞机大战', packageName='mobi.zendanix.smplanepayko', version='1.0',"
				+ " versionCode=1, signature='" + md5 + "', packageId='', channelId=''}",
				AppInfoHelper.getAppInfo(app).toString());

		for (String name : new String[] { "com.example.other", "com.example.system" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.versionName = "2.0";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.nonLocalizedLabel = name;
			// Only the second package is flagged as a system app; the listing must keep the first
			// and drop the second.
			info.applicationInfo.flags = name.endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		String installed = AppInfoHelper.getInstalledAppInfos(app).toString();
		assertTrue(installed.contains("packageName='com.example.other', version='2.0'"));
		assertFalse(installed.contains("com.example.system"));
	}

	@Test
	public void threadedTaskWorksInTheBackgroundAndReportsOnTheCreatingThread() throws Exception {
		Thread main = Thread.currentThread();
		// Synchronized because the background thread and the main thread both add to it.
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		new ThreadedTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				seen.add("background " + (Thread.currentThread() != main));
				// With parameter 7 the progress value is 70, which is delivered to the main
				// thread.
				publishProgress(params[0] * 10);
				return "result " + params[0];
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				seen.add("progress " + values[0] + " " + (Thread.currentThread() == main));
			}

			@Override
			protected void onPostExecute(String result) {
				seen.add(result + " " + (Thread.currentThread() == main));
			}
		}.execute(7);
		// The progress and result callbacks run on the main thread only when its looper is driven,
		// which settle does while the background task finishes.
		settle();
		// This order shows the background step ran off the creating thread and both callbacks ran
		// on it.
		assertEquals(List.of("background true", "progress 70 true", "result 7 true"), seen);
	}

	@Test
	public void paymentMessageComesBackFromAParcelIntact() {
		Parcel parcel = Parcel.obtain();
		new PaymentMessage(PaymentMethod.CHINA_TELECOM, "SMP005", 4.5).writeToParcel(parcel, 0);
		// Rewinds to the start so the read sees what was just written; without this,
		// createFromParcel would begin reading past the written data.
		parcel.setDataPosition(0);
		assertEquals("PaymentMessage{method=CHINA_TELECOM, payCode='SMP005', amount=4.5}",
				PaymentMessage.CREATOR.createFromParcel(parcel).toString());
	}

	/**
	 * Target for the parser: each field is filled from the JSON key named in its annotation,
	 * covering a nested object, a list of objects and a primitive.
	 */
	public static class Reply {
		@JSONField("inner")
		ServerResponse inner;
		@JSONField("items")
		List<ServerResponse> items;
		@JSONField("flag")
		boolean flag;
		@JSONField("missing")
		String missing = "kept";
	}

	@Test
	public void jsonParsesListsAndNestedObjectsAndWritesThemBack() throws Exception {
		Reply reply = JSONParser.parse(Reply.class, "{\"inner\":{\"code\":3,\"message\":\"m\"},"
				+ "\"items\":[{\"code\":1},{\"code\":2,\"message\":\"two\"}],\"flag\":true}");
		assertEquals("3 m 1 2 two true kept", reply.inner.getCode() + " " + reply.inner.getMessage() + " "
				+ reply.items.get(0).getCode() + " " + reply.items.get(1).getCode() + " "
				+ reply.items.get(1).getMessage() + " " + reply.flag + " " + reply.missing);
		// Truncated JSON makes parse return null rather than throw.
		assertNull(JSONParser.parse(Reply.class, "{\"inner\":"));
		// toJSON turns the map into an object whose nested response is written with its code and
		// message.
		JSONObject written = (JSONObject) JSONParser.toJSON(Collections.singletonMap("reply", reply.inner));
		assertEquals("{\"reply\":{\"code\":3,\"message\":\"m\"}}", written.toString());
	}
}
