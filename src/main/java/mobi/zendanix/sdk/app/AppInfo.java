/*
 * Holds the app's identity and channel values, which JSONParser.toJSON writes under the snake_case
 * keys of its JSONField annotations; BillingTest finds package_name inside app_info in both the
 * init and the stat/upload request bodies. With setters only and no getters, the fields are read
 * reflectively or through toString.
 */
package mobi.zendanix.sdk.app;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 应用信息，随每个计费请求提交
 */
public class AppInfo {
	@JSONField("app_name")
	private String appName;
	@JSONField("package_name")
	private String packageName;
	@JSONField("version")
	private String version;
	/**
	 * A primitive, so it is written as 0 when never set, where the String fields are written as
	 * JSON null.
	 */
	@JSONField("version_code")
	private int versionCode;
	@JSONField("signature")
	private String signature;
	@JSONField("package_id")
	private String packageId;
	@JSONField("channel_id")
	private String channelId;
	@JSONField("channel_param1")
	private String channelParam1;
	@JSONField("channel_param2")
	private String channelParam2;
	@JSONField("channel_param3")
	private String channelParam3;
	@JSONField("channel_param4")
	private String channelParam4;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	/**
	 * Lists the identity fields and channelId but leaves out the four channel parameters.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AppInfo{");
		sb.append("appName='").append(appName).append('\'');
		sb.append(", packageName='").append(packageName).append('\'');
		sb.append(", version='").append(version).append('\'');
		sb.append(", versionCode=").append(versionCode);
		sb.append(", signature='").append(signature).append('\'');
		sb.append(", packageId='").append(packageId).append('\'');
		sb.append(", channelId='").append(channelId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
