/*
 * Stand-in for China Unicom's SMS payment SDK: the request code its activity is started with.
 */
package com.linktech.linksmspayment.utiltools;

public class ResourceTool {
	public static final int SDK_DATA_REQ = 100;
}
