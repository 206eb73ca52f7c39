/*
 * Stand-in for the ad SDK: it serves no ads and shows nothing; it reports what it is asked.
 */
package mobi.zendanix.sdk.ad;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;

public class ADSDK {
	private static ADSDK instance;
	private boolean started;

	public static ADSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ADSDK();
		}
		return instance;
	}

	public void start(int... adTypes) {
		started = true;
		System.out.println("[ADSDK] start " + Arrays.toString(adTypes));
	}

	public void showRecommendApps(Activity activity) {
		System.out.println("[ADSDK] showRecommendApps for " + activity.getPackageName()
				+ (started ? "" : " (not started)"));
	}

	public void destory() {
		started = false;
		System.out.println("[ADSDK] destory");
	}
}
