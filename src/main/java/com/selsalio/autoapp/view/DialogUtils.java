/*
 * Static helpers that build and show the app's dialogs with fixed button texts, keeping one static
 * reference per dialog kind. Every show method first dismisses the dialog held in the matching
 * field and then replaces it, so only one dialog per field is tracked at a time. The plain alert
 * and the retry variants share mAlertDialog and so replace each other. These are Android dialogs,
 * so the methods belong on the UI thread.
 */
package com.selsalio.autoapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.selsalio.autoapp.R;

@SuppressLint("NewApi")
public class DialogUtils {

	/**
	 * mAlertDialog is shared by both showAlertDialog overloads and showRetryDialog. mRoleDialog is
	 * separate, so a role dialog can stay open while an alert is shown.
	 */
	private static AlertDialog mAlertDialog,mRoleDialog;
	private static LoadingDialog mLoadingDialog;
	private static WebviewDialog mWebviewDialog;
	
	public static void showAlertDialog(Activity mActivity,String msg,String order){
		dismissAlertDialog();
		mAlertDialog = new AlertDialog.Builder()
				.setActivity(mActivity).setHide(true)
				.setMsg(msg).setOrder(order)
				.setConfirmTitle("确 定")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener is also attached to the hidden confirm and cancel buttons,
						// so it reacts only to new_confirm_btn, which is the one visible when
						// isHide is set.
						if (view != null && view.getId() == R.id.new_confirm_btn) {
							mAlertDialog.dismissDialog();
						}
					}
				}).build();
		mAlertDialog.showDialog();
	}
	
	
	public static void showRetryDialog(Activity mActivity,String msg,String order,
			View.OnClickListener listener){
		dismissAlertDialog();
		mAlertDialog = new AlertDialog.Builder()
				.setActivity(mActivity)
				.setCancelTitle("稍后").setConfirmTitle("重试")
				.setMsg(msg).setOrder(order)
				.setOnClickListener(listener).build();
		mAlertDialog.showDialog();
	}
	
	public static void showRoleDialog(Activity mActivity,String msg,
			View.OnClickListener listener){
		dismissRoleDialog();
		mRoleDialog = new AlertDialog.Builder()
				.setActivity(mActivity)
				.setCancelTitle("取消").setConfirmTitle("设置权限")
				.setMsg(msg)
				.setOnClickListener(listener).build();
		mRoleDialog.showDialog();
	}
	
	public static void dismissRoleDialog(){
		if(mRoleDialog != null){
			mRoleDialog.dismissDialog();
		}
	}
	
	/**
	 * Has the same effect as dismissAlertDialog: both close whatever mAlertDialog currently holds.
	 */
	public static void dismissDialog(){
		if(mAlertDialog != null){
			mAlertDialog.dismissDialog();
		}
	}
	
	public static void showLoadingDialog(Activity mActivity){
		dismissLoadingDialog();
		mLoadingDialog = new LoadingDialog.Builder()
				.setActivity(mActivity)
				.build();
		mLoadingDialog.showDialog();
	}
	
	public static void dismissLoadingDialog(){
		if(mLoadingDialog != null){
			mLoadingDialog.dismissDialog();
		}
	}
	
	/**
	 * Unlike the other overload, this sets no confirm title, so the single button keeps the
	 * layout's text. The caller's listener must filter by view id itself.
	 */
	public static void showAlertDialog(Activity mActivity,String msg,String order,
			View.OnClickListener listener){
		dismissAlertDialog();
		mAlertDialog = new AlertDialog.Builder()
				.setActivity(mActivity).setHide(true).setOrder(order)
				.setMsg(msg)
				.setOnClickListener(listener).build();
		mAlertDialog.showDialog();
	}
	
	public static void dismissAlertDialog(){
		if(mAlertDialog != null){
			mAlertDialog.dismissDialog();
		}
	}
	
	
	/**
	 * account and pwd are only stored in the builder. The web dialog uses them after a page
	 * reports a successful result.
	 */
	public static void showWebView(Activity mActivity,String url,String account,String pwd,
			WebviewDialog.TokenCallBack tokenCallBack,DialogInterface.OnDismissListener listener){
		dismissWebView();
		mWebviewDialog = new WebviewDialog.Builder(mActivity)
			.setUrl(url)
			.setAccount(account)
			.setPwd(pwd)
			.setTokenCallBack(tokenCallBack)
			.setOnDismissListener(listener)
			.build();
		mWebviewDialog.showDialog();
	}
	
	public static void dismissWebView(){
		if(mWebviewDialog != null){
			mWebviewDialog.dismissDialog();
		}
	}
}
