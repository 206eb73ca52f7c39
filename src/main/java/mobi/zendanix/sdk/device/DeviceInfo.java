/*
 * Snapshot of identifiers built by ZendaNixSDK.getDeviceInfo; any field may be null when a
 * permission or service is missing, and JSONParser writes null as JSON null under the lower-case
 * keys, such as device.imsi in the init request.
 */
package mobi.zendanix.sdk.device;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 设备信息
 */
public class DeviceInfo {
	@JSONField("imsi")
	private String imsi;

	@JSONField("device_id")
	private String deviceId;

	@JSONField("imei")
	private String imei;

	@JSONField("mac")
	private String mac;

	public DeviceInfo(String imsi, String deviceId, String imei, String mac) {
		this.imsi = imsi;
		this.deviceId = deviceId;
		this.imei = imei;
		this.mac = mac;
	}

	public String getImsi() {
		return imsi;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}
}
