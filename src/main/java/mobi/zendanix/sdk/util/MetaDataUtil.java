/*
 * Reads one application meta-data value as text, falling back to the caller's default.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {

	/**
	 * 读取application的meta-data，不存在时返回defaultValue
	 */
	public static String getString(Context context, String key,
			String defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// The value may be of any type; String.valueOf makes an integer meta-data value 100
			// into "100". A missing key or a missing meta-data bundle both fall through to the
			// default.
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException ex) {
			// Raised when the package info cannot be found; it is logged and the default is
			// returned.
			Logger.e(ex);
		}
		return defaultValue;
	}
}
