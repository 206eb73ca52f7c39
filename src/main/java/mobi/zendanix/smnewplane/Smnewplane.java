/*
 * Bridges a Cocos2d-x game to Android services: the activity starts the ad, analytics, update and
 * billing SDKs, and keeps itself and the SDK objects in static fields so that static methods
 * called from game code can reach them. Game code sends command strings to sendString, which on
 * the UI thread opens the recommended-app list, logs reward events, starts a purchase through pay,
 * or shows the string as a toast. pay looks up a product string from R.string.pay_N and starts the
 * billing flow with this activity as the listener. When the purchase succeeds,
 * onTransactionFinished maps the product back to N and calls the native paymentCompleted on the GL
 * thread. The static methods need onCreate to have run first, because until then s_instance and
 * the SDK fields are null.
 */
package mobi.zendanix.smnewplane;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.smplanepayko.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Smnewplane extends Cocos2dxActivity implements BillingSDKListener{

	private static BillingSDK billingSDK;

	private final String TAG = "mobi.zendanix.smnewplane";
	private static ADSDK adsdk;

	private ProgressDialog mProgressDialog;

	/**
	 * Set in onCreate, and every static method dereferences it, so none of them may run before the
	 * activity is created.
	 */
	private static Smnewplane s_instance;

	private static String APPID;
	private static String APPKEY;

	// 和cocos2dx连接,实现支付对象回传
	static {
		// Loads the native game library once, when the class is initialized, so that the native
		// paymentCompleted can be bound.
		System.loadLibrary("game");
	}

	/**
	 * onTransactionFinished calls this through runOnGLThread, so it runs on the game's render
	 * thread rather than the UI thread.
	 */
	public static native void paymentCompleted(int ID);

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化广告SDK
		adsdk = ADSDK.getInstance(this);
		adsdk.start(1, 3, 2, 4, 5);

		s_instance = this;
		UmengUpdateAgent.update(this);// 检查更新

		billingSDK = BillingSDK.getInstance(this);

		billingSDK.init();

		APPID = getString(R.string.app_id);
		APPKEY = getString(R.string.app_key);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {
								@Override
								public void onSystemUiVisibilityChange(
										int visibility) {
									// Re-apply immersive full screen whenever the system UI visibility changes.
									toggleHideyBar();
								}
							});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the billing SDK as well, after the superclass has
		// handled it.
		billingSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		toggleHideyBar();
		MobclickAgent.onResume(this);
		billingSDK.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adsdk.destory();
	}

	@SuppressLint("NewApi")
	public void toggleHideyBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The UI options are represented by a bitfield, starting from none set.
			int newUiOptions = 0;

			// Starting from zero, XOR works the same as OR here because each flag is applied once,
			// so the result is all three flags combined.
			newUiOptions = (newUiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			newUiOptions = (newUiOptions ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
			newUiOptions = (newUiOptions ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	public static void sendString(final String content) {
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				// Commands run on the UI thread because toasts and SDK views are created there;
				// "ad_popup" and "feed_back" are accepted but do nothing.
				if (content.equals("ad_list")) {
					Log.d("aaa", "ad_list");
					adsdk.showRecommendApps(s_instance);
				} else if (content.equals("ad_popup")) {
				} else if (content.equals("feed_back")) {
				} else if (content.equals("pay1")) {
					pay(1);
				} else if (content.equals("pay2")) {
					pay(2);
				} else if (content.equals("pay3")) {
					pay(3);
				} else if (content.equals("pay4")) {
					pay(4);
				} else if (content.equals("pay5")) {
					pay(5);
				} else if (content.equals("pay6")) {
					pay(6);
				} else if (content.equals("pay7")) {
					pay(7);
				} else if (content.equals("pay8")) {
					pay(8);
				} else if (content.equals("pay9")) {
					pay(9);
				} else if (content.equals("pay10")) {
					pay(10);
				} else if (content.equals("reward1")) {
					MobclickAgent.onEvent(s_instance, content);
				} else if (content.equals("reward2")) {
					MobclickAgent.onEvent(s_instance, content);
				} else {
					// Any string that matches no command is shown as a short toast, and this
					// includes the payment messages sent further down.
					Toast.makeText(s_instance, content, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public static String getKeyId() {
		String keyID = "";
		try {
			PackageInfo info = s_instance.getPackageManager()
					.getPackageInfo(s_instance.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] s = info.signatures;
			// Only the first signature is hashed. If there are no signatures, or the package or
			// digest algorithm is missing, the empty string is returned.
			if (s.length != 0) {
				Signature signature = s[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT wraps lines and adds a trailing newline, so the next two lines
				// strip spaces and newlines to leave one unbroken token.
				keyID = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				keyID = keyID.replaceAll(" ", "");
				keyID = keyID.replaceAll("\n", "");
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}
		return keyID;
	}

	private void showProgressDialog() {
		// The dialog is created once and then reused, and the isShowing check prevents a second
		// show call.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(s_instance);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// 付费接口  连接策划程序和支付接口
	private static void pay(int id) {
		try {
			// Finds the product by reflection. For example, id 3 reads the field R.string.pay_3,
			// and getString turns that resource id into the product string. An id with no matching
			// field throws NoSuchFieldException, which is printed, and no purchase starts.
			billingSDK.startPay(
					s_instance,
					s_instance.getString(R.string.class.getDeclaredField(
							"pay_" + id).getInt(s_instance)),
					s_instance);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	// 付费失败时调用的方法
	@Override
	public void onTransactionError(int errorCode, String errorMessage) {
		Log.i(TAG, errorMessage);
		// Sent through sendString so that the message appears as a toast on the UI thread.
		sendString("支付发生错误：" + errorMessage);
	}

	// 付费成功后调用的方法
	@Override
	public void onTransactionFinished(PaymentMethod method, String productId,
			double amount) {
		int id = -1;
		// Compares against the same pay_1 to pay_10 strings that pay used, so a purchase started
		// as pay(7) comes back as id 7. An unknown product shows an error and stops here.
		if (productId.equals(s_instance.getString(R.string.pay_1))) {
			id = 1;
		} else if (productId.equals(s_instance.getString(R.string.pay_2))) {
			id = 2;
		} else if (productId.equals(s_instance.getString(R.string.pay_3))) {
			id = 3;
		} else if (productId.equals(s_instance.getString(R.string.pay_4))) {
			id = 4;
		} else if (productId.equals(s_instance.getString(R.string.pay_5))) {
			id = 5;
		} else if (productId.equals(s_instance.getString(R.string.pay_6))) {
			id = 6;
		} else if (productId.equals(s_instance.getString(R.string.pay_7))) {
			id = 7;
		} else if (productId.equals(s_instance.getString(R.string.pay_8))) {
			id = 8;
		} else if (productId.equals(s_instance.getString(R.string.pay_9))) {
			id = 9;
		} else if (productId.equals(s_instance.getString(R.string.pay_10))) {
			id = 10;
		} else {
			sendString("支付发生错误：未知id");
			return;
		}
		if (id > 0) {
			final int ID = id;
			// The native callback is posted to the GL thread, while the success toast goes through
			// sendString to the UI thread.
			s_instance.runOnGLThread(new Runnable() {
				public void run() {
					paymentCompleted(ID);// 通知游戏支付完成
				}
			});
			sendString("支付成功");
		}
	}
}
