package com.selsalio.autoapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.annotation.StyleRes;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.selsalio.autoapp.Constants;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.model.TicketRootBean;
import com.selsalio.autoapp.utils.URLEncodeingUtil;

public class WebviewDialog extends Dialog {

	private Builder mBuilder;
	private TokenCallBack mTokenCallBack;
	private LollipopFixedWebView mWebView;
	
	public WebviewDialog(Builder builder,@StyleRes int themeResId) {
		super(builder.mActivity, themeResId);
		this.mBuilder = builder;
		init();
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		setContentView(R.layout.u_webview_dialog);
		mTokenCallBack = mBuilder.mTokenCallBack;
		
		mWebView = this.findViewById(R.id.webview);
		mWebView.loadUrl(mBuilder.url);
		// Methods on this dialog marked JavascriptInterface, here actionFromJsWithParam, become
		// callable from page scripts under the name wx.
		mWebView.addJavascriptInterface(this, "wx");
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The decoded URL is cut from the first '{' to the first '}', so only a flat JSON
				// object with no nested braces is read. A result of "0" leads to the HTML load,
				// and anything else dismisses the dialog.
				if (url.contains("jsbridge://")) {
                    String urlString = URLEncodeingUtil.toURLDecoder(url);
                    String resultString = urlString.substring(urlString.indexOf("{"),urlString.indexOf("}")+1);
                    TicketRootBean mTicketBean = JSON.parseObject(resultString, TicketRootBean.class);
                    if("0".equals(mTicketBean.getResult())){
                    	mWebView.loadDataWithBaseURL("file:///android_asset/",
        						Constants.Url.getLoadHtml(mBuilder.account, 
        							mBuilder.pwd, 
        							mTicketBean.getRandstr(), 
        							mTicketBean.getTicket()),
        						"text/html", "UTF-8", null);
                    }else{
                    	dismissDialog();
                    }
                }
				// Returning true for every URL, bridge or not, stops the web view from navigating
				// on its own after the first page.
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of continuing.
				handler.cancel();
			}
		});
		if(mBuilder.listener != null){
			setOnDismissListener(mBuilder.listener);
		}
		// The back key closes the dialog, but touching outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@JavascriptInterface
    public void actionFromJsWithParam(final String ticket,final String randstr,final String encrptPwd) {
		// JavaScript interface calls arrive on a background thread, so the callback is posted to
		// the activity's UI thread.
		mBuilder.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mTokenCallBack != null){
                	mTokenCallBack.toToken(ticket,randstr,encrptPwd);
                }
			}
		});
    }
	
	public void showDialog(){
		if (mBuilder.mActivity == null || mBuilder.mActivity.isFinishing()) {
			return;
		}
		this.show();
	}
	
	public void dismissDialog(){
		// Returns early when the dialog is not showing, for example after showDialog skipped a
		// finishing activity, so dismiss runs only on a visible dialog.
		if (mBuilder.mActivity == null || !isShowing()) {
			return;
		}
		this.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Destroys the web view when the dialog stops, so this instance cannot load pages again.
		// DialogUtils builds a new dialog on every showWebView call.
		if(mWebView != null){
			mWebView.destroy();
		}
	}
	
	
	public static class Builder{
		private Activity mActivity;
		private TokenCallBack mTokenCallBack;
		private String url,account,pwd;
		private DialogInterface.OnDismissListener listener;
		
		
		public Builder(Activity activity){
			this.mActivity = activity;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setTokenCallBack(TokenCallBack callBack) {
			this.mTokenCallBack = callBack;
			return this;
		}
		
		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener){
			this.listener = listener;
			return this;
		}
		
		public Builder setAccount(String account) {
			this.account = account;
			return this;
		}

		public Builder setPwd(String pwd) {
			this.pwd = pwd;
			return this;
		}


		public WebviewDialog build() {
			return new WebviewDialog(this, R.style.customDialog);
		}
		
	}
	
	
	
	public interface TokenCallBack{
		void toToken(String ticket, String randstr, String encrptPwd);
	}
}
