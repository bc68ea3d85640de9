/*
 * Builds a non-cancellable message dialog with either a two-button row or a single confirm button,
 * from values gathered in the nested Builder. The Builder setters only store fields. build()
 * passes the Builder to the constructor, which inflates the layout and copies those fields into
 * the views once, so setter calls made after build() do not change that dialog. showDialog is the
 * way to display it, since it does nothing when the owning activity is null or finishing.
 */
package com.selsalio.autoapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalio.autoapp.R;

public class AlertDialog extends Dialog {

	private Builder mBuilder;
	
	public AlertDialog(Builder builder, @StyleRes int themeResId) {
		super(builder.mActivity, themeResId);
		this.mBuilder = builder;
		init();
	}

	private void init() {
		setContentView(R.layout.u_view_dialog);
		Button confirmBtn = findViewById(R.id.confirm_btn);
		Button cancelBtn = findViewById(R.id.cancel_btn);
		TextView msg = findViewById(R.id.msg);
		LinearLayout hide_ll = findViewById(R.id.hide_ll);
		Button new_confirm_btn = findViewById(R.id.new_confirm_btn);
		TextView orderVal = findViewById(R.id.orderVal);
		TextView tipsTv = findViewById(R.id.tips);
		tipsTv.setText("V9");
		// The order line appears only when an order string is given, prefixed with a fixed label.
		// A null or empty order sets it to GONE, so it takes no space in the layout.
		if(!TextUtils.isEmpty(mBuilder.order)){
			orderVal.setText("订单编号:"+mBuilder.order);
			orderVal.setVisibility(View.VISIBLE);
		}else{
			orderVal.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mBuilder.msg)) {
			msg.setText(mBuilder.msg);
		}else{
			// A null or empty message falls back to a fixed default text rather than keeping the
			// layout's own text.
			msg.setText("游戏启动失败，请重新再试");
		}
		if(!TextUtils.isEmpty(mBuilder.confirmTitle)){
			confirmBtn.setText(mBuilder.confirmTitle);
			new_confirm_btn.setText(mBuilder.confirmTitle);
		}
		if(!TextUtils.isEmpty(mBuilder.cancelTitle)){
			cancelBtn.setText(mBuilder.cancelTitle);
		}
		// isHide chooses between the two-button row hide_ll and the single new_confirm_btn, and
		// exactly one of them is visible.
		if(mBuilder.isHide) {
			hide_ll.setVisibility(View.GONE);
			new_confirm_btn.setVisibility(View.VISIBLE);
		}else{
			hide_ll.setVisibility(View.VISIBLE);
			new_confirm_btn.setVisibility(View.GONE);
		}
		// The same listener is attached to all three buttons, so it must check the view id to know
		// which one was pressed. Without a listener no button reacts, and because the dialog
		// cannot be cancelled, it can then only be closed through dismissDialog.
		if (mBuilder.mOnClickListener != null) {
			new_confirm_btn.setOnClickListener(mBuilder.mOnClickListener);
		}
		if (mBuilder.mOnClickListener != null) {
			cancelBtn.setOnClickListener(mBuilder.mOnClickListener);
		}
		if (mBuilder.mOnClickListener != null) {
			confirmBtn.setOnClickListener(mBuilder.mOnClickListener);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void showDialog(){
		// Showing is skipped silently for a null or finishing activity, so callers need no check
		// of their own.
		if (mBuilder.mActivity == null || mBuilder.mActivity.isFinishing()) {
			return;
		}
		this.show();
	}
	
	public void dismissDialog(){
		this.dismiss();
	}
	
	
	public static class Builder{
		private Activity mActivity;
		private View.OnClickListener mOnClickListener;
		private String cancelTitle,confirmTitle;
		private String msg;
		private String order;
		private boolean isHide;
		
		public Builder(){
		}

		public Builder setActivity(Activity activity) {
			this.mActivity = activity;
			return this;
		}

		public Builder setOnClickListener(View.OnClickListener listener) {
			this.mOnClickListener = listener;
			return this;
		}

		public Builder setCancelTitle(String title) {
			this.cancelTitle = title;
			return this;
		}

		public Builder setConfirmTitle(String title) {
			this.confirmTitle = title;
			return this;
		}

		public Builder setMsg(String msg) {
			this.msg = msg;
			return this;
		}
		
		public Builder setOrder(String order){
			this.order = order;
			return this;
		}
		
		public Builder setHide(boolean isHide){
			this.isHide = isHide;
			return this;
		}

		public AlertDialog build() {
			return new AlertDialog(this, R.style.customDialog);
		}
		
	}
}
