/*
 * Shows a non-cancellable spinner dialog with an optional title. The spinner is the loading_iv
 * image, rotated by an endless animation that showDialog starts and dismissDialog clears. Of the
 * Builder's fields, only the activity and the message have setters and are read.
 */
package com.selsalio.autoapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalio.autoapp.R;

public class LoadingDialog extends Dialog {
	
	private Builder mBuilder;
	private ImageView loading;

	public LoadingDialog(Builder builder,@StyleRes int themeResId) {
		super(builder.mActivity, themeResId);
		this.mBuilder = builder;
		init();
	}

	private void init() {
		setContentView(R.layout.u_loading_dialog);  
		loading = this.findViewById(R.id.loading_iv);
		TextView title = this.findViewById(R.id.title);
		// With no message, the layout's own title text stays.
		if(!TextUtils.isEmpty(mBuilder.msg)){
			title.setText(mBuilder.msg);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	public Animation rotaAnimation(){
		// Rotates from 0 to 355 degrees about the image centre (0.5 of its own width and height)
		// in 888 ms. It is linear and restarts forever, so the spinner turns at a constant speed.
		RotateAnimation rotaAnimation = new RotateAnimation(0f,355f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotaAnimation.setInterpolator(new LinearInterpolator());
		rotaAnimation.setDuration(888);
		rotaAnimation.setRepeatCount(Animation.INFINITE);
		rotaAnimation.setStartOffset(0L);
		rotaAnimation.setRepeatMode(Animation.RESTART);
		return rotaAnimation;
	}

	public void showDialog(){
		if (mBuilder.mActivity == null || mBuilder.mActivity.isFinishing()) {
			return;
		}
		// The animation starts only after the activity check passes, so a skipped dialog leaves no
		// running animation.
		loading.startAnimation(rotaAnimation());
		this.show();
	}
	
	public void dismissDialog(){
		// Clearing first detaches the infinite animation from the view before the dialog closes.
		loading.clearAnimation();
		this.dismiss();
	}
	
	
	
	public static class Builder{
		private Activity mActivity;
		private View.OnClickListener mOnClickListener;
		private String cancelTitle,confirmTitle;
		private String msg;
		private boolean isHide;
		
		public Builder(){
		}

		public Builder setActivity(Activity activity) {
			this.mActivity = activity;
			return this;
		}

		public Builder setMsg(String msg) {
			this.msg = msg;
			return this;
		}


		public LoadingDialog build() {
			return new LoadingDialog(this, R.style.customDialog);
		}
		
	}
}
