/*
 * Passes an incoming China Unicom billing request on to the LinkSMS payment activity and closes
 * once that activity reports back. On creation it shows an empty, transparent, clickable layout.
 * If the intent action matches, it reads the soft code, soft key and a serialized pay code from
 * the extras. It copies them into a bundle with fixed company, game name and phone values, then
 * starts the payment activity for a result.
 */
package mobi.zendanix.sdk.billing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;

import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPayCode;
import mobi.zendanix.sdk.util.Logger;

/**
 * 计费界面
 * 
 */
public class BillingActivity extends Activity {
	private ChinaUnicomPayCode billingCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		// Being clickable lets the transparent layout consume touches instead of passing them
		// through.
		mainLayout.setClickable(true);
		setContentView(mainLayout);
		Intent intent = getIntent();
		// For any other action nothing is launched, and this method does not finish the activity.
		if ("mobi.zendanix.intents.CHINAUNICOM_BILLING".equals(intent
				.getAction())) {
			String softCode = intent.getStringExtra("soft_code");
			String softKey = intent.getStringExtra("soft_key");
			// The pay_code extra must be present, because the next lines dereference it.
			billingCode = (ChinaUnicomPayCode) intent
					.getSerializableExtra("pay_code");
			Intent billingIntent = new Intent(this, LinkSMSMainActivity.class);
			Bundle goodBundle = new Bundle();
			goodBundle.putCharSequence("softcode", softCode);
			goodBundle.putCharSequence("goodname", billingCode.getItemName());
			goodBundle.putCharSequence("goodsubid", billingCode.getGoodSubId());
			goodBundle.putCharSequence("company", "Example Co.");
			// The int cast drops any fraction, so a fee of 2.5 is sent as "2".
			goodBundle.putCharSequence("costmoney",
					String.valueOf((int) billingCode.getFee()));
			goodBundle.putCharSequence("gamename", "全民坦克大战");
			goodBundle.putCharSequence("softkey", softKey);
			goodBundle.putCharSequence("servicephone", "000-00000000");
			billingIntent.putExtras(goodBundle);
			startActivityForResult(billingIntent, ResourceTool.SDK_DATA_REQ);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("Got onActivityResult:" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for every request and result code, whether the payment succeeded or was
		// cancelled.
		finish();
	}
}
