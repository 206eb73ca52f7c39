/*
 * Builds the order confirmation screen in code. A dimmed full-screen backdrop holds a fixed-size
 * centred card with a title bar and close button, a text column with item name and price, and an
 * icon column. The icon column shows the host app's icon above the confirm button. The item name
 * and fee come from the BillingCode passed in. The two buttons are exposed so the owning dialog
 * can attach click handling.
 */
package mobi.zendanix.sdk.billing.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 支付确认对话框视图
 * 
 */
public class BillingConfirmDialogView extends RelativeLayout {
	/**
	 * RelativeLayout rules refer to siblings by id. The title layout's id lets both columns sit
	 * below it, and the icon view's id lets the confirm button sit below the icon.
	 */
	private static final int ID_TITLE_LAYOUT = 1;
	private static final int ID_DESCRIPTION_LAYOUT = 2;
	private static final int ID_ICON_LAYOUT = 3;
	private static final int ID_ICON_VIEW = 4;
	private Button confirmButton;
	private Button closeButton;

	public BillingConfirmDialogView(Context context, BillingCode code) {
		super(context);
		buildViews(context, code);
	}

	/**
	 * Runs once from the constructor and fills the two button fields, so the getters return null
	 * until it has run.
	 */
	protected void buildViews(Context context, BillingCode code) {
		// An ARGB value with alpha 0xCC (204 of 255), giving black at about 80% opacity over the
		// screen behind.
		this.setBackgroundColor(0xCC000000);
		// A clickable backdrop consumes taps outside the card so they do not reach views
		// underneath.
		this.setClickable(true);
		// Base spacing unit taken from MetricUtil.getDip for 5. Later margins use multiples of it:
		// twice for the text column's left edge and six times above the button.
		int margin = MetricUtil.getDip(context, 5);
		RelativeLayout viewContainer = new RelativeLayout(context);
		// The card has a fixed size of 360 by 230 and is centred in the backdrop. The two columns
		// below are 240 and 115 wide, so they fit side by side within it.
		RelativeLayout.LayoutParams viewContainerParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 360), MetricUtil.getDip(context,
						230));
		viewContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewContainer.setLayoutParams(viewContainerParams);
		viewContainer.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("assets/mobi/zendanix/sdk/billing/bg.9.png"));
		addView(viewContainer);
		// 标题布局
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(ID_TITLE_LAYOUT);
		// The title bar fills the card's width at height 40, with margins on the top and sides
		// only.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, MetricUtil.getDip(context, 40));
		titleLayoutParams.setMargins(margin, margin, margin, 0);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayoutParams.addRule(CENTER_HORIZONTAL);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/title.bg.png"));
		viewContainer.addView(titleLayout);
		// 关闭按钮
		closeButton = new Button(context);
		// The close button is a 32 by 32 square pinned to the right end of the title bar and
		// centred vertically.
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 32), MetricUtil.getDip(context, 32));
		closeButtonParams.setMargins(0, 0, margin, 0);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/close.png"));
		titleLayout.addView(closeButton);
		// 标题文字
		TextView textView = new TextView(context);
		// The title text is centred in the bar, so it overlaps the close button only if the text
		// runs wide.
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setGravity(Gravity.CENTER);
		textView.setText("订单确认");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(textViewParams);
		titleLayout.addView(textView);
		// 显示内容区域
		LinearLayout descriptionLayout = new LinearLayout(context);
		descriptionLayout.setId(ID_DESCRIPTION_LAYOUT);
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		// The text column is 240 wide, hugs the card's left edge and fills the height left below
		// the title bar.
		RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 240), LayoutParams.FILL_PARENT);
		descriptionLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_LAYOUT);
		descriptionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		descriptionLayoutParams.setMargins(margin * 2, margin, 0, margin);
		descriptionLayout.setLayoutParams(descriptionLayoutParams);
		viewContainer.addView(descriptionLayout);
		// 显示内容区域里的textView通用LayoutParams
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, margin, 0, 0);
		// 显示内容区域里的textView
		TextView promptView = new TextView(context);
		promptView.setText("尊敬的用户，您即将购买：");
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		promptView.setLayoutParams(textParams);
		descriptionLayout.addView(promptView);

		TextView itemNameView = new TextView(context);
		itemNameView.setText(code.getItemName());
		itemNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		itemNameView.setTextColor(Color.rgb(229, 147, 37));
		itemNameView.setLayoutParams(textParams);
		descriptionLayout.addView(itemNameView);

		TextView totalView = new TextView(context);
		// The fee is formatted to two decimals, so 1.5 shows as "1.50元".
		totalView.setText(String.format("共需支付话费： %.2f元", code.getFee()));
		totalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		totalView.setLayoutParams(textParams);
		descriptionLayout.addView(totalView);

		TextView unitPriceView = new TextView(context);
		// The quantity is fixed at 1, so the unit price always repeats the total shown above.
		unitPriceView.setText(String.format("（单价：%.2f元，数量 1）", code.getFee()));
		unitPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		unitPriceView.setTextColor(Color.rgb(166, 166, 166));
		unitPriceView.setLayoutParams(textParams);
		descriptionLayout.addView(unitPriceView);

		TextView hintView = new TextView(context);
		hintView.setText("请点击“确认”发送短信购买");
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		hintView.setLayoutParams(textParams);
		descriptionLayout.addView(hintView);
		// 应用图标区域
		RelativeLayout iconLayout = new RelativeLayout(context);
		iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		iconLayout.setId(ID_ICON_LAYOUT);
		// The icon column is 115 wide, aligned to the card's right edge below the title bar, and
		// centres its children horizontally.
		RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 115), LayoutParams.FILL_PARENT);
		iconLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_LAYOUT);
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconLayoutParams.setMargins(0, margin, 0, margin);
		iconLayout.setLayoutParams(iconLayoutParams);
		viewContainer.addView(iconLayout);
		// 应用图标
		ImageView iconView = new ImageView(context);
		iconView.setId(ID_ICON_VIEW);
		RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 64), MetricUtil.getDip(context, 64));
		iconViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconLayoutParams.setMargins(0, margin * 6, 0, 0);
		iconView.setLayoutParams(iconViewParams);
		// The icon is the host application's own launcher icon, read through PackageManager rather
		// than from SDK assets.
		Drawable icon = context.getPackageManager().getApplicationIcon(
				context.getApplicationInfo());
		iconView.setBackgroundDrawable(icon);
		iconLayout.addView(iconView);
		// 确认按钮
		confirmButton = new Button(context);
		// The confirm button is 90 by 34, centred under the icon through ID_ICON_VIEW and offset
		// by six margins.
		RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 90), MetricUtil.getDip(context, 34));
		confirmButtonParams.setMargins(0, margin * 6, 0, 0);
		confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmButtonParams.addRule(RelativeLayout.BELOW, ID_ICON_VIEW);
		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/confirm_button.png"));
		iconLayout.addView(confirmButton);
	}

	/**
	 * Returns the instance created in buildViews, which BillingConfirmDialog compares by reference
	 * in its click handler.
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCloseButton() {
		return closeButton;
	}
}
