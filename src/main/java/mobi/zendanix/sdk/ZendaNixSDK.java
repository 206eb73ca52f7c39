/*
 * Central singleton that gives the rest of the SDK device identifiers, app info, asset text,
 * network state, a SharedPreferences store and asynchronous JSON-over-HTTP requests. getInstance
 * builds the one instance from the first caller's application context and returns it on every
 * later call, whatever context is passed. makeRequest hands a ServerRequest to a ThreadedTask: its
 * background step runs send, and its post-execute step passes the result to the callback. send and
 * getAsset both decode bodies through readText, which reads UTF-8 and closes the stream.
 */
package mobi.zendanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.app.AppInfoHelper;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

/**
 * SDK核心：设备和应用信息、assets、网络请求和本地存储
 */
public class ZendaNixSDK {
	/** 服务器请求是否使用https */
	public static final boolean ENABLE_SSL = false;

	/**
	 * Used for both the connect and the read timeout, in milliseconds, so a request can take up to
	 * 15 seconds per phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Created by the first getInstance call; AppTestBase sets it back to null reflectively so each
	 * test starts like a new process.
	 */
	private static ZendaNixSDK instance;

	private Context context;
	private Storage storage;

	private ZendaNixSDK(Context context) {
		// Keeping the application context means the long-lived singleton does not hold on to the
		// Activity it may have been created from.
		this.context = context.getApplicationContext();
		storage = new Storage(this.context.getSharedPreferences("zendanix_sdk",
				Context.MODE_PRIVATE));
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDK(context);
		}
		return instance;
	}

	/**
	 * 每次调用时读取，SIM卡可能更换；无权限读取的项为null
	 */
	@SuppressWarnings("deprecation")
	public DeviceInfo getDeviceInfo() {
		String imsi = null, imei = null, mac = null;
		// ANDROID_ID is read outside the guarded blocks below, so it is filled in even when the
		// telephony or Wi-Fi reads fail.
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Telephony reads can throw when a permission is missing; the catch logs the error and
		// leaves imsi and imei null, and the Wi-Fi read still runs.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			imei = tm.getDeviceId();
		} catch (Exception ex) {
			Logger.e(ex);
		}
		try {
			// Guarded on its own, so a failure here leaves only mac null.
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
		} catch (Exception ex) {
			Logger.e(ex);
		}
		return new DeviceInfo(imsi, deviceId, imei, mac);
	}

	public AppInfo getAppInfo() {
		return AppInfoHelper.getAppInfo(context);
	}

	public boolean isAssetExists(String name) {
		try {
			// Opening and closing at once is the whole existence test: any IOException, a missing
			// file included, yields false.
			context.getAssets().open(name).close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	public String getAsset(String name) throws IOException {
		// The IOException for a missing asset propagates; ChannelInfoLoader turns it into null.
		return readText(context.getAssets().open(name));
	}

	public boolean isNetworkAvaliable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public Storage getStorage() {
		return storage;
	}

	public void makeRequest(ServerRequest request) {
		// Sends with no callback, so the response is dropped.
		makeRequest(request, null);
	}

	/**
	 * 在后台线程发送请求，结果在调用线程中回调
	 */
	public <T extends ServerResponse> void makeRequest(ServerRequest request,
			final ServerCallback<T> callback) {
		new ThreadedTask<ServerRequest, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(ServerRequest... params) {
				return send(params[0]);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ServerResponse response) {
				if (callback != null) {
					// Unchecked cast: T must match the request's responseClass, or the callback
					// fails with a ClassCastException. The response can be null when send could
					// not even build its error object.
					callback.onResonse((T) response);
				}
			}
		}.execute(request);
	}

	/**
	 * POST参数JSON，解析返回结果；失败时返回带错误码和信息的responseClass对象
	 */
	private ServerResponse send(ServerRequest request) {
		// Every failure (bad URL, timeout, non-200 status, unparsable body) ends in the catch,
		// which returns a fresh responseClass instance with code -1 and the exception text as
		// message, so callers check ServerResponse.isOK instead of catching.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// The params map is written as one JSON object by JSONParser.toJSON and encoded as
			// UTF-8 to match the Content-Type header.
			out.write(JSONParser.toJSON(request.getParams()).toString()
					.getBytes("UTF-8"));
			out.close();
			// For example a 500 status becomes IOException "HTTP 500", and so a response with code
			// -1.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ServerResponse response = JSONParser.parse(
					request.getResponseClass(),
					readText(conn.getInputStream()));
			// JSONParser.parse returns null for text that is not a JSON object, such as an HTML
			// page; this turns it into the code -1 path.
			if (response == null) {
				throw new IOException("无法解析服务器返回结果");
			}
			return response;
		} catch (Exception ex) {
			Logger.e(ex);
			try {
				// Needs a no-arg constructor on the response class; if that fails too, send
				// returns null.
				ServerResponse response = request.getResponseClass()
						.getDeclaredConstructor().newInstance();
				response.setCode(-1);
				response.setMessage(ex.toString());
				return response;
			} catch (Exception e) {
				Logger.e(e);
				return null;
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The loop ends when read returns -1 at end of stream; with a 4096-byte buffer, read
			// never returns 0.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// The finally closes the input even when reading throws, so callers never close it
			// themselves.
			in.close();
		}
	}

	/**
	 * 本地存储
	 */
	public static class Storage {
		/**
		 * All keys share the "zendanix_sdk" preferences file opened by the SDK constructor.
		 */
		private SharedPreferences preferences;

		private Storage(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public void putString(String key, String value) {
			// commit writes synchronously, so the value is persisted by the time putString
			// returns.
			preferences.edit().putString(key, value).commit();
		}

		/**
		 * 不存在时返回null
		 */
		public String getString(String key) {
			return preferences.getString(key, null);
		}
	}
}
