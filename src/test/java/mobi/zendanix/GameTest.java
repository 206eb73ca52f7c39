/*
 * Drives the game activity under Robolectric and checks what it leaves behind: lines the SDKs
 * print, requests the billing server received, toasts, and tasks handed to the GL thread. Most
 * tests start the game, feed commands through the static sendString as the native game would, then
 * call settle so queued main-thread work and background server requests finish before asserting.
 * GlGame records each runnable passed to runOnGLThread, so a test can read which item ID reached
 * the game.
 */
package mobi.zendanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;
import mobi.zendanix.sdk.billing.BillingConstants;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.smnewplane.Smnewplane;
import mobi.zendanix.smplanepayko.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's activity: its start and what the native game asks of it. */
public class GameTest extends AppTestBase {
	/**
	 * System UI flags the decor view must carry after start and again after each resume.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/** Records what the game hands to the GL thread. */
	public static class GlGame extends Smnewplane {
		final List<Runnable> glTasks = new ArrayList<>();

		@Override
		public void runOnGLThread(Runnable runnable) {
			// The task is recorded before the parent gets it, so the list holds it even if the
			// parent runs it at once.
			glTasks.add(runnable);
			super.runOnGLThread(runnable);
		}
	}

	@Test
	public void startInitsTheSdksAndKeepsImmersiveMode() throws Exception {
		ActivityController<Smnewplane> game = startGame(MOBILE);
		assertTrue(output().contains("[ADSDK] start [1, 3, 2, 4, 5]"));
		assertTrue(output().contains("[UmengUpdateAgent] update check for mobi.zendanix.smplanepayko"));
		assertEquals(1, server.requests("initLocal").size());
		assertEquals(app.getString(R.string.app_id), getStatic(Smnewplane.class, "APPID"));
		assertEquals(app.getString(R.string.app_key), getStatic(Smnewplane.class, "APPKEY"));
		View decor = game.get().getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		List<?> resumed = broadcasts(BillingConstants.ACTIVITY_RESUMED_ACTION);
		// Clearing the flags first means only the resume below can bring them back.
		decor.setSystemUiVisibility(0);
		game.pause().resume();
		settle();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
		// One pause and resume after the list was taken yields exactly one resumed broadcast.
		assertEquals(1, resumed.size());
		game.pause().stop().destroy();
		assertTrue(output().contains("[ADSDK] destory"));
	}

	@Test
	public void payCommandOrdersTheItemsBillingCode() throws Exception {
		startGame(MOBILE);
		Smnewplane.sendString("pay3");
		settle();
		// SMP003 is pay_3; the China Mobile config gives it this pay code
		assertTrue(output().contains("[SMSPurchase] order 30000888000103 (SMP003)"));
	}

	@Test
	public void paidItemReachesTheGameOnTheGlThreadAndEachCodeMapsBack() throws Exception {
		// With paid set, the purchase answers success, so the game hands the item to the GL
		// thread.
		SMSPurchase.paid = true;
		setImsi(MOBILE);
		// Built directly rather than through startGame so the recording subclass is the running
		// activity.
		GlGame game = Robolectric.buildActivity(GlGame.class).setup().get();
		settle();
		Smnewplane.sendString("pay7");
		settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(7, get(game.glTasks.get(0), "val$ID"));

		int[] payIds = { R.string.pay_1, R.string.pay_2, R.string.pay_3, R.string.pay_4,
				R.string.pay_5, R.string.pay_6, R.string.pay_7, R.string.pay_8, R.string.pay_9,
				R.string.pay_10 };
		// Each configured pay code maps back to its item number; task n sits at index n because
		// index 0 already holds the pay7 task, so pay_3's code yields ID 3 at index 3.
		for (int n = 1; n <= 10; n++) {
			game.onTransactionFinished(PaymentMethod.MOKOUPAY, app.getString(payIds[n - 1]), 1);
			assertEquals(n, get(game.glTasks.get(n), "val$ID"));
		}
		// An unknown code shows an error toast and posts no task, leaving 1 + 10 = 11 tasks.
		game.onTransactionFinished(PaymentMethod.MOKOUPAY, "SMP404", 1);
		settle();
		assertEquals("支付发生错误：未知id", ShadowToast.getTextOfLatestToast());
		assertEquals(11, game.glTasks.size());
	}

	@Test
	public void paymentErrorIsShownWithItsMessage() throws Exception {
		Smnewplane game = startGame("").get();
		game.onTransactionError(3, "余额不足");
		settle();
		assertEquals("支付发生错误：余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherCommandsShowAdsSendEventsOrEchoTheText() throws Exception {
		startGame("");
		// None of these commands shows a toast; only the ad list's printed line is checked.
		for (String command : new String[] { "ad_list", "reward1", "reward2", "ad_popup", "feed_back" }) {
			Smnewplane.sendString(command);
		}
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(output().contains("[ADSDK] showRecommendApps for mobi.zendanix.smplanepayko"));
		// Text that matches no command comes back as a toast.
		Smnewplane.sendString("hello");
		settle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyIdIsTheBase64Sha1OfTheSigningCertificate() throws Exception {
		startGame("");
		installSignature();
		assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(CERT)),
				Smnewplane.getKeyId());
	}
}
