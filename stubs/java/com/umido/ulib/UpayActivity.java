/*
 * Stand-in for the MoKoU payment activity: it charges nothing. It returns at once with result
 * code 1 (failed, unpaid) unless a test has set paid, and then 0 (success).
 */
package com.umido.ulib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UpayActivity extends Activity {
	/** switch to paid, set only by tests */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		System.out.println("[UpayActivity] " + intent.getStringExtra("name") + ", "
				+ intent.getDoubleExtra("price", 0) + " yuan, serial "
				+ intent.getStringExtra("serial_num"));
		setResult(paid ? 0 : 1);
		finish();
	}
}
