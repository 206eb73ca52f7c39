/*
 * Stand-in for China Unicom's SMS payment activity: it sends no SMS. It returns at once with
 * "result" 1 and an "errorstr" (unpaid) unless a test has set paid, and then "result" 0.
 */
package com.linktech.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LinkSMSMainActivity extends Activity {
	/** switch to paid, set only by tests */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		System.out.println("[LinkSMSMainActivity] " + extras.getCharSequence("goodname") + " ("
				+ extras.getCharSequence("goodsubid") + "), " + extras.getCharSequence("costmoney")
				+ " yuan, softcode " + extras.getCharSequence("softcode"));
		Intent data = new Intent();
		data.putExtra("result", paid ? 0 : 1);
		if (!paid) {
			data.putExtra("errorstr", "未支付");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
