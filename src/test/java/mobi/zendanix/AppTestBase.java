/*
 * Robolectric base for the app's tests. Before each test it takes the application, forgets the SDK
 * singletons and handler state, clears the static paid flags of the payment library classes,
 * starts BillingServerStub serving the app's asset configs with a default initLocal reply, and
 * captures System.out so output() can inspect what the payment classes print. After each test
 * stdout is restored and the server stops. Helpers set the IMSI seen by TelephonyManager, start
 * the SDK or the game activity, and settle pending work before assertions.
 */
package mobi.zendanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.estore.ui.CTEStoreSDKActivity;
import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.umido.ulib.UpayActivity;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodHandlers;
import mobi.zendanix.smnewplane.Smnewplane;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.BillingServerStub;
import stub.Launcher;

/** Puts the app on a fresh start for each test, with the billing server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Fifteen-digit IMSIs whose prefixes 46000, 46001 and 46003 give the mobile, unicom and
	 * telecom method lists in carrierIsChosenByTheImsiPrefix.
	 */
	protected static final String MOBILE = "460001234567890", UNICOM = "460011234567890",
			TELECOM = "460031234567890";
	/**
	 * Certificate bytes that installSignature puts into the app's package info as its only
	 * signature.
	 */
	protected static final byte[] CERT = Base64.getDecoder().decode(
			"MIIBNjCB3aADAgECAghkvHKwL3AiEDAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwRnYW1lMCAXDTI2MTIxODExNDc1OFoYDzIxMjYxMTI0MTE0NzU4WjAPMQ0wCwYDVQQDEwRnYW1lMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEFPwc9Ki/fH2dHlHKdN/kUX5u3/XQ+9KR73FJFsg37yc1iuU6ZnTcIDzvyUUnJ30kyt2xWM5MsGtGRVGHpEa+8qMhMB8wHQYDVR0OBBYEFImxETxNoyC8xfqDtMjiPyi9c4+0MAoGCCqGSM49BAMCA0gAMEUCIBZcSSiJDMK/4LmsynbEUefpIgF3qO6A4U66SXLFg7L4AiEAyJ/FfCW5JKMqL95rdiwMmblWIOo6SWjVZ6pQXihR+i8=");

	protected Application app;
	protected BillingServerStub server;
	/** What the billing listener was told, in order. */
	protected final List<String> events = new ArrayList<>();
	/**
	 * Records outcomes as strings, for example "finished CHINA_MOBILE SMP002 2.0"; concatenating a
	 * double prints 2 as 2.0, which the assertions rely on.
	 */
	protected final BillingSDKListener listener = new BillingSDKListener() {
		@Override
		public void onTransactionFinished(PaymentMethod method, String payCode, double amount) {
			events.add("finished " + method + " " + payCode + " " + amount);
		}

		@Override
		public void onTransactionError(int errorCode, String errorMessage) {
			events.add("error " + errorCode + " " + errorMessage);
		}
	};
	/**
	 * Receives everything printed while a test runs; output() decodes it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startFresh() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before the flags and the server are set up, so nothing from a previous test's SDK
		// survives into this one.
		resetSdk();
		// These flags are static and outlive a test; false makes each library report no payment
		// unless a test sets its flag to true first.
		SMSPurchase.paid = LinkSMSMainActivity.paid = CTEStoreSDKActivity.paid = Utils.paid
				= UpayActivity.paid = false;
		// The default initLocal reply has code 0 and a customer-service text that several tests
		// compare against.
		server = new BillingServerStub().serveAppConfigs(Paths.get("src/main/assets"))
				.reply("initLocal", "{\"code\":0,\"custome_service_info\":\"客服QQ：888\"}");
		server.start();
		stdout = System.out;
		// Autoflush and UTF-8 make output() see every printed line, Chinese text included, as soon
		// as it is written.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void stop() {
		System.setOut(stdout);
		server.stop();
	}

	/** Forgets the SDK singletons and the handlers' codes, as a new process would. */
	@SuppressWarnings("unchecked")
	protected void resetSdk() throws Exception {
		setStatic(BillingSDK.class, "instance", null);
		setStatic(ZendaNixSDK.class, "instance", null);
		// Swaps every handler for a new instance of the same class while keeping the map's keys,
		// which drops codes and transaction flags left by an earlier test; each handler class
		// needs a no-arg constructor.
		for (Map.Entry<PaymentMethod, BillingMethod> e : ((Map<PaymentMethod, BillingMethod>)
				getStatic(PaymentMethodHandlers.class, "HANDLERS")).entrySet()) {
			e.setValue(e.getValue().getClass().getDeclaredConstructor().newInstance());
		}
	}

	protected void setImsi(String imsi) {
		// Must run before init, since the SDK reads the IMSI when it picks the carrier's methods.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(imsi);
	}

	protected BillingSDK initSdk(String imsi) throws Exception {
		setImsi(imsi);
		BillingSDK sdk = BillingSDK.getInstance(app);
		sdk.init();
		// Lets the init request and any paycode fetches it starts finish and call back before the
		// test asserts.
		settle();
		return sdk;
	}

	protected ActivityController<Smnewplane> startGame(String imsi) throws Exception {
		setImsi(imsi);
		// setup drives the activity through create, start and resume, as a real launch would.
		ActivityController<Smnewplane> game = Robolectric.buildActivity(Smnewplane.class).setup();
		settle();
		return game;
	}

	protected Activity plainActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	protected void installSignature() {
		// Changes the package info Robolectric's package manager returns, so the app's signature
		// reads now see CERT.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature(CERT) };
	}

	/** Intents of action that the app broadcasts from now on. */
	protected List<Intent> broadcasts(String action) {
		List<Intent> received = new ArrayList<>();
		// Only broadcasts sent after this call are caught; the list fills as they are delivered,
		// so read it after settling.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(action));
		return received;
	}

	/** What the stand-ins printed. */
	protected String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	protected static void settle() throws Exception {
		Launcher.settle();
	}

	protected static Object getStatic(Class<?> type, String name) throws Exception {
		return field(type, name).get(null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	protected static Object get(Object object, String name) throws Exception {
		return field(object.getClass(), name).get(object);
	}

	/**
	 * getDeclaredField looks only at the given class, so get(object, name) finds only fields
	 * declared on the object's runtime class, not inherited ones.
	 */
	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
