/*
 * Parsed reply to the device init request: two plain strings filled from the JSON keys in the
 * annotations, whose spelling must match the server's exactly.
 */
package mobi.zendanix.sdk.billing.api.responses;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class CustomerServiceResponse extends ServerResponse {

	@JSONField("custome_service_info")
	private String customerServiceInfo;

	@JSONField("avaliable_methods")
	private String availableMethods;

	public String getCustomeServiceInfo() {
		return customerServiceInfo;
	}

	public String getAvailableMethods() {
		return availableMethods;
	}
}
