/*
 * A WebView whose constructors all pass the given context through getFixedContext and then apply
 * fixed settings in init.
 */
package com.selsalio.autoapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

	public LollipopFixedWebView(Context context) {
		super(getFixedContext(context));
		init();
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
		init();
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(getFixedContext(context), attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init(){
		// JavaScript stays on so page scripts can reach interfaces added by users of this view,
		// such as the one WebviewDialog registers. DOM storage and the app cache are turned off.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setDomStorageEnabled(false);
		getSettings().setAppCacheEnabled(false);
		// Wide viewport with overview mode lays the page out at its declared width and zooms out
		// so it fits the view.
		getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
	}

	public static Context getFixedContext(Context context) {
		// On API 21 and 22 only (Lollipop up to, but not including, M), the context is replaced by
		// a configuration context built from an empty Configuration. On every other version the
		// caller's context is used unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return context.createConfigurationContext(new Configuration());
		return context;
	}
}
