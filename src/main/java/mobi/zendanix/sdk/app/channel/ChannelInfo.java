/*
 * Read-only bean that JSONParser.parse fills from the channel asset through upper-case keys; with
 * no setters the fields are only set reflectively, and any key absent from the file leaves its
 * getter returning null.
 */
package mobi.zendanix.sdk.app.channel;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 渠道信息，键名与manifest中的meta-data相同
 */
public class ChannelInfo {
	@JSONField("PACKAGE_ID")
	private String packageId;
	@JSONField("CHANNEL_ID")
	private String channelId;
	@JSONField("CHANNEL_PARAM1")
	private String channelParam1;
	@JSONField("CHANNEL_PARAM2")
	private String channelParam2;
	@JSONField("CHANNEL_PARAM3")
	private String channelParam3;
	@JSONField("CHANNEL_PARAM4")
	private String channelParam4;

	public String getPackageId() {
		return packageId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}
}
