/*
 * Shows BillingConfirmDialogView in a translucent dialog and forwards its two buttons to listeners
 * set through chainable setters. A confirm click records the confirmation, disables both buttons
 * and calls the positive listener. After that, back presses are ignored, so the dialog cannot be
 * cancelled. A close click only calls the negative listener, and neither click dismisses the
 * dialog here.
 */
package mobi.zendanix.sdk.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import mobi.zendanix.sdk.billing.BillingCode;

/**
 * 支付确认对话框
 * 
 */
public class BillingConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	private BillingConfirmDialogView dialogView;
	private View.OnClickListener positiveListener, negativeListener;
	/**
	 * Set only by a confirm click and never cleared, so the dialog stays locked for the rest of
	 * its life.
	 */
	private boolean confirmed;

	public BillingConfirmDialog(Context context, BillingCode code) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// 构造布局
		dialogView = new BillingConfirmDialogView(context, code);
		this.setContentView(dialogView);
		// 添加按钮事件
		dialogView.getConfirmButton().setOnClickListener(this);
		dialogView.getCloseButton().setOnClickListener(this);
	}

	/**
	 * 设置确认事件
	 */
	public BillingConfirmDialog setPositiveButtonClickListener(
			View.OnClickListener positiveButtonClickListener) {
		this.positiveListener = positiveButtonClickListener;
		return this;
	}

	/**
	 * 设置取消事件
	 */
	public BillingConfirmDialog setNegativeButtonClickListener(
			View.OnClickListener negitiveButtonClickListener) {
		this.negativeListener = negitiveButtonClickListener;
		return this;
	}
	
	@Override
	public void onBackPressed() {
		// 如果确认，不能撤销对话框
		if(!confirmed)
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The buttons are matched by identity against the instances the view returned when the
		// listeners were attached.
		if (v == dialogView.getConfirmButton()) {
			// 确认按钮
			confirmed = true;
			dialogView.getConfirmButton().setEnabled(false);
			dialogView.getCloseButton().setEnabled(false);
			// Listeners are optional, and a click without one does nothing beyond the state change
			// above.
			if (positiveListener != null)
				positiveListener.onClick(v);
		} else if (v == dialogView.getCloseButton()) {
			// 关闭按钮
			if (negativeListener != null)
				negativeListener.onClick(v);
		}
	}
}
