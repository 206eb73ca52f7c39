package mobi.zendanix.sdk.billing.state;

/**
 * 计费状态
 *
 */
public class BillingState {

	/**
	 * 空闲状态
	 */
	public final static int STATE_IDLE = 0;
	/**
	 * 计费状态
	 */
	public final static int STATE_ACTIVE = 1;
}
