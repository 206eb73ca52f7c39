/*
 * Parses the channel asset into a ChannelInfo, reading it through the ZendaNixSDK singleton.
 */
package mobi.zendanix.sdk.app.channel;

import android.content.Context;

import java.io.IOException;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.json.JSONParser;

/**
 * 从渠道包的assets/channel_info.json读取渠道信息
 */
public class ChannelInfoLoader {
	public static final String CHANNEL_FILE = "channel_info.json";

	/**
	 * 应用不带渠道文件时返回null
	 */
	public static ChannelInfo load(Context context) {
		// A missing asset throws IOException here, and malformed JSON makes parse log and return
		// null, so both cases give null.
		try {
			return JSONParser.parse(ChannelInfo.class, ZendaNixSDK
					.getInstance(context).getAsset(CHANNEL_FILE));
		} catch (IOException ex) {
			return null;
		}
	}
}
