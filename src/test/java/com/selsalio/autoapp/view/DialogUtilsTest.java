/*
 * Drives DialogUtils' static show and dismiss methods against a real Activity under Robolectric
 * and inspects the newest dialog through ShadowDialog. Views are found by resource id, and the
 * shared listener records the id of every button clicked, so a test can check which buttons
 * reached the caller and in what order. The tests cover the alert, retry, role and loading
 * dialogs, the rule that a new show closes the dialog it replaces, and the captcha web view's path
 * from a jsbridge URL to the token callback.
 */
package com.selsalio.autoapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsalio.autoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private Activity activity;
    private final List<Integer> clicked = new ArrayList<>();
    /**
     * Records only view ids; the list starts empty in every test because JUnit builds a new
     * instance for each test.
     */
    private final View.OnClickListener listener = view -> clicked.add(view.getId());

    @Before
    public void setUp() {
        // setup moves the activity through create, start and resume so that it can host dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void alertShowsTheDefaultMessageAndItsConfirmButtonDismissesIt() {
        // An empty message falls back to the default text, and a null order hides both the order
        // line and the hide_ll row.
        DialogUtils.showAlertDialog(activity, "", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏启动失败，请重新再试", text(dialog, R.id.msg));
        assertEquals(View.GONE, visibility(dialog, R.id.orderVal));
        assertEquals(View.GONE, visibility(dialog, R.id.hide_ll));
        assertEquals("确 定", text(dialog, R.id.new_confirm_btn));

        // In this three-argument form, the confirm button belongs to the dialog itself and closes
        // it.
        dialog.findViewById(R.id.new_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertWithAnOrderShowsItAndHandsTheButtonToTheCaller() {
        DialogUtils.showAlertDialog(activity, "余额不足", "A-1001", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", text(dialog, R.id.msg));
        assertEquals("订单编号:A-1001", text(dialog, R.id.orderVal));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.orderVal));

        // With a listener, the click goes to the caller and the dialog stays open until
        // dismissAlertDialog is called.
        dialog.findViewById(R.id.new_confirm_btn).performClick();
        assertEquals(R.id.new_confirm_btn, (int) clicked.get(0));
        assertTrue(dialog.isShowing());
        DialogUtils.dismissAlertDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void retryAndRoleDialogsCallTheCallersListener() {
        // The retry dialog replaces the single confirm button with a cancel and confirm pair.
        DialogUtils.showRetryDialog(activity, "网络异常", null, listener);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("稍后", text(retry, R.id.cancel_btn));
        assertEquals("重试", text(retry, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(retry, R.id.new_confirm_btn));
        retry.findViewById(R.id.confirm_btn).performClick();
        DialogUtils.dismissDialog();
        assertFalse(retry.isShowing());

        DialogUtils.showRoleDialog(activity, "需要存储权限", listener);
        Dialog role = ShadowDialog.getLatestDialog();
        assertEquals("取消", text(role, R.id.cancel_btn));
        assertEquals("设置权限", text(role, R.id.confirm_btn));
        role.findViewById(R.id.cancel_btn).performClick();
        DialogUtils.dismissRoleDialog();
        assertFalse(role.isShowing());

        // Each click reached the listener once: confirm from the retry dialog first, then cancel
        // from the role dialog.
        assertEquals(List.of(R.id.confirm_btn, R.id.cancel_btn), clicked);
    }

    @Test
    public void loadingDialogSpinsUntilDismissed() {
        DialogUtils.showLoadingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = dialog.findViewById(R.id.loading_iv);
        assertTrue(dialog.isShowing());
        // The spinner's animation is attached while the dialog shows and cleared on dismiss.
        assertNotNull(image.getAnimation());

        DialogUtils.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        assertNull(image.getAnimation());
    }

    @Test
    public void showingADialogAgainClosesTheOneItReplaces() {
        DialogUtils.showLoadingDialog(activity);
        DialogUtils.showLoadingDialog(activity);
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showAlertDialog(activity, "余额不足", "A-1001", listener);
        DialogUtils.showRetryDialog(activity, "网络异常", null, listener);
        DialogUtils.showAlertDialog(activity, "", null);
        DialogUtils.dismissDialog();
        DialogUtils.showRoleDialog(activity, "需要存储权限", listener);
        DialogUtils.showRoleDialog(activity, "需要存储权限", listener);
        DialogUtils.dismissRoleDialog();

        // Seven dialogs were shown but only three dismiss calls ran. All seven are closed, so the
        // other four were closed by the show that replaced them.
        assertEquals(7, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void captchaWebViewLoadsTheLoginPageAndHandsTheTokenOver() throws Exception {
        List<String> token = new ArrayList<>();
        DialogUtils.showWebView(activity, "https://captcha.test/verify", "alice", "secret",
                (ticket, randstr, encrptPwd) -> token.add(ticket + "/" + randstr + "/" + encrptPwd), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // The dialog first loads the captcha page URL exactly as given.
        assertEquals("https://captcha.test/verify", web.getLastLoadedUrl());

        // A result of 0 marks a passed check; the JSON travels URL-encoded in the data parameter.
        String passed = URLEncoder.encode("{\"result\":\"0\",\"ticket\":\"t-1\",\"randstr\":\"r-2\"}", "UTF-8");
        // Intercepting this URL makes the dialog load HTML in the form Constants.Url.getLoadHtml
        // builds from the ticket, the randstr and the password.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://verify?data=" + passed);
        // the page's script makes this call; the third value is the MD5 of "secret"
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(
                "window.wx.actionFromJsWithParam(\"t-1\", \"r-2\", \"5ebe2294ecd0e0f08eab7690d2a6ee69\")"));

        ((WebviewDialog) web.getJavascriptInterface("wx")).actionFromJsWithParam("t-1", "r-2", "5ebe");
        // The wx interface was called directly because Robolectric runs no script, and its three
        // values reach the caller's token callback unchanged.
        assertEquals(List.of("t-1/r-2/5ebe"), token);
    }

    @Test
    public void captchaWebViewClosesOnAFailedResultAndCancelsOnSslErrors() throws Exception {
        List<String> events = new ArrayList<>();
        DialogUtils.showWebView(activity, "https://captcha.test/verify", "alice", "secret",
                (ticket, randstr, encrptPwd) -> events.add("token"), d -> events.add("dismissed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);

        // The client answers an SSL error by cancelling the handler it is given.
        web.getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                events.add("ssl cancelled");
            }
        }, null);
        // Any result other than 0, here 2, closes the dialog without calling the token callback.
        String failed = URLEncoder.encode("{\"result\":\"2\"}", "UTF-8");
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://verify?data=" + failed);
        // The dismiss listener runs from a message on the main looper, so the looper must be idled
        // before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("ssl cancelled", "dismissed"), events);
    }
}
