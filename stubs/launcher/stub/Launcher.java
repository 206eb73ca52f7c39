/*
 * The start. Smnewplane is called by its host, Android; Robolectric plays that host here. The
 * launcher starts the billing server stand-in (the JVM's HTTP proxy settings point at it), gives
 * the SIM the IMSI of -Dimsi (none when not given), builds Smnewplane through its lifecycle and
 * hands each of -Dcommands to Smnewplane.sendString as the native game does. Where the app starts
 * an activity for a result, it does what the system would: pauses Smnewplane, runs that activity,
 * hands its result back and resumes Smnewplane. It prints each toast, the stand-ins print their
 * own lines, and at the end it prints each request the server stand-in received.
 * -Dmethods names the payment methods the server's init reply lists (comma separated).
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

import mobi.zendanix.sdk.util.ThreadedTask;
import mobi.zendanix.smnewplane.Smnewplane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private int toastsShown;

	@Test
	public void start() throws Exception {
		String methods = System.getProperty("methods", "");
		BillingServerStub server = new BillingServerStub()
				.serveAppConfigs(Paths.get("src/main/assets"))
				.reply("initLocal", "{\"code\":0,\"custome_service_info\":\"客服电话：020-88886666\""
						+ (methods.isEmpty() ? "" : ",\"avaliable_methods\":\"" + methods + "\"") + "}");
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			String imsi = System.getProperty("imsi", "");
			if (!imsi.isEmpty()) {
				shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
						.setSubscriberId(imsi);
			}
			System.out.println("IMSI: " + (imsi.isEmpty() ? "(none)" : imsi));
			ActivityController<Smnewplane> game = Robolectric.buildActivity(Smnewplane.class).setup();
			settle();
			printToast();
			for (String command : System.getProperty("commands", "pay1,ad_list,reward1,hello").split(",")) {
				System.out.println("> sendString(\"" + command + "\")");
				Smnewplane.sendString(command);
				settle();
				answerStartedActivities(game);
				printToast();
			}
			game.pause().stop().destroy();
			System.out.println("requests the billing server stand-in received:");
			for (BillingServerStub.Request request : server.requests()) {
				System.out.println("  " + request);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs what the main thread has queued until the app's background tasks (its server requests)
	 * have all answered and nothing more is queued.
	 */
	public static void settle() throws Exception {
		Field executor = ThreadedTask.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) executor.get(null);
		for (int quiet = 0, i = 0; quiet < 3 && i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			boolean idle = tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
		}
	}

	/**
	 * Does what the system does where the game started an activity for a result: pauses the game,
	 * runs that activity, hands its result back and resumes the game.
	 */
	public static void answerStartedActivities(ActivityController<? extends Activity> game)
			throws Exception {
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(game.get()).getNextStartedActivityForResult()) != null) {
			game.pause();
			Activity sdk = Robolectric.buildActivity(
					Class.forName(started.intent.getComponent().getClassName())
							.asSubclass(Activity.class), started.intent).setup().get();
			shadowOf(game.get()).receiveResult(started.intent,
					shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
			game.resume();
			settle();
		}
	}

	private void printToast() {
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
