/*
 * Information shared by billing codes of every payment method; Serializable so instances can go
 * into Intents and Bundles as extras.
 */
package mobi.zendanix.sdk.billing;

import java.io.Serializable;

/**
 * 计费代码：各支付方式的计费代码共有的信息
 */
public interface BillingCode extends Serializable {
	String getBillingCode();

	String getItemName();

	double getFee();

	String getDescription();
}
