/*
 * Stand-in for China Telecom's e-store payment activity: it charges nothing. It returns at once
 * with RESULT_CANCELED (unpaid) unless a test has set paid, and then RESULT_OK.
 */
package com.estore.ui;

import android.app.Activity;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	/** switch to paid, set only by tests */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		System.out.println("[CTEStoreSDKActivity] " + extras.getString("chargeName") + " ("
				+ extras.getString("appcode") + "), " + extras.getString("price") + " yuan");
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
