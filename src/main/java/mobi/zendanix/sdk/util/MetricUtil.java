/*
 * Converts dip to pixels for the current display.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

public class MetricUtil {

	/**
	 * dip转为像素
	 */
	public static int getDip(Context context, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
