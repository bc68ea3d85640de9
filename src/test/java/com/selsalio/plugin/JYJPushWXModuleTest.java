/*
 * Tests JYJPushWXModule by standing in for both of its sides. A WXSDKInstance on a real Activity
 * plays the page, Script objects play the page's callbacks, and deliver broadcasts JPush events as
 * the JPush client would. Script keeps invoke results apart from invokeAndKeepAlive results, so
 * each test also pins which kind the module uses: listeners and tag or alias results are kept
 * alive, while getLastPushInfo answers once. The module's listener fields are static and outlive a
 * test, so setUp clears the open listeners and registers a launch activity that opened
 * notifications can start.
 */
package com.selsalio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JYJPushWXModuleTest {
    private Application app;
    private Activity activity;
    private JYJPushWXModule module;
    private ComponentName launcher;

    /** What a script's callback receives, as JSON. */
    static class Script implements JSCallback {
        final List<JSONObject> once = new ArrayList<>();
        final List<JSONObject> kept = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            // Each payload is serialized and parsed back, so maps and beans alike compare as
            // JSONObject.
            once.add(JSON.parseObject(JSON.toJSONString(data)));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            kept.add(JSON.parseObject(JSON.toJSONString(data)));
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new JYJPushWXModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        // Static fields survive between tests in the same run, so an open listener left by an
        // earlier test would change which activity gets started.
        JYJPushWXModule.ReceiveNewOpenNotificationListener = null;
        JYJPushWXModule.ReceiveOpenNotificationListener = null;
        // the host app's launch activity, as its manifest would declare it
        launcher = new ComponentName(app.getPackageName(), "com.host.MainActivity");
        // Registers the activity under the MAIN action and LAUNCHER category; the
        // opened-notification path starts it when no old-style listener is set.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the JPush client does: a broadcast to the app's receiver. */
    private void deliver(String event, Serializable message) {
        app.sendBroadcast(JPushMessageReceiver.newIntent(app, event, message));
        // Running the main looper lets the app's receiver handle the broadcast before the test
        // checks anything.
        idle();
    }

    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    private static NotificationMessage notification(String title, String content) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = title;
        message.notificationContent = content;
        return message;
    }

    private SharedPreferences lastPushPreferences() {
        // The file in which an opened notification is recorded, under the key lastPush.
        return app.getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
    }

    @Test
    public void configKeepsTheCallbackAndCallsNothing() {
        Script script = new Script();
        module.configJYJPushWithOptions(json("{\"appkey\":\"k-123\"}"), script);
        // The callback lands in the static ConfigListener and is not invoked; the appkey is the
        // first message logged under the JYJPush tag.
        assertSame(script, JYJPushWXModule.ConfigListener);
        assertTrue(script.once.isEmpty() && script.kept.isEmpty());
        assertEquals("k-123", ShadowLog.getLogsForTag("JYJPush").get(0).msg);
    }

    @Test
    public void arrivingNotificationsReachTheKeptListener() {
        Script script = new Script();
        module.addJYJPushReceiveNotificationListener(script);
        deliver(JPushMessageReceiver.NOTIFICATION_ARRIVED, notification("t1", "c1"));
        deliver(JPushMessageReceiver.NOTIFICATION_ARRIVED, notification("t2", "c2"));
        // Every arrival reaches the same listener through invokeAndKeepAlive, so both are kept, in
        // delivery order.
        assertEquals(2, script.kept.size());
        assertEquals("t2", script.kept.get(1).getString("notificationTitle"));
        assertEquals("c2", script.kept.get(1).getString("notificationContent"));
    }

    @Test
    public void customMessageSendsEmptyFieldsAsZero() {
        Script script = new Script();
        module.addJYJPushCustomReceiveNotificationListener(script);
        CustomMessage message = new CustomMessage();
        message.messageId = "m-1";
        message.extra = "";
        message.message = "hello";
        deliver(JPushMessageReceiver.CUSTOM_MESSAGE, message);
        // An empty extra is sent as the string 0, while non-empty fields pass through unchanged.
        assertEquals(json("{\"messageId\":\"m-1\",\"extra\":\"0\",\"message\":\"hello\"}"), script.kept.get(0));
    }

    @Test
    public void openedWithTheNewListenerStoresStartsTheLaunchActivityAndCalls() {
        Script script = new Script();
        module.addJYJPushReceiveNewOpenNotificationListener(script);
        deliver(JPushMessageReceiver.NOTIFICATION_OPENED, notification("Sale", "50% off"));

        // The stored text wraps the message under a lastPush key, so the title sits one level
        // down.
        JSONObject stored = json(lastPushPreferences().getString("lastPush", ""));
        assertEquals("Sale", stored.getJSONObject("lastPush").getString("notificationTitle"));
        // With the new listener, the launch activity is started, not the activity that registered
        // the listener.
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("50% off", script.kept.get(0).getString("notificationContent"));
    }

    @Test
    public void openedWithTheOldListenerStartsTheRegisteringActivityWithExtras() {
        Script script = new Script();
        module.addJYJPushReceiveOpenNotificationListener(script);
        deliver(JPushMessageReceiver.NOTIFICATION_OPENED, notification("Sale", "50% off"));

        Intent started = shadowOf(app).getNextStartedActivity();
        // The old listener instead starts the activity whose page registered it, with the title
        // and content in JPush's extra keys.
        assertEquals(activity.getClass().getName(), started.getComponent().getClassName());
        assertEquals("Sale", started.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("50% off", started.getStringExtra("cn.jpush.android.ALERT"));
        assertEquals("Sale", script.kept.get(0).getString("notificationTitle"));
        // The opened push is stored whichever listener is set.
        assertTrue(lastPushPreferences().getString("lastPush", "").contains("Sale"));
    }

    @Test
    public void openedWithNoListenerStoresAndStartsTheLaunchActivity() {
        // With no listener at all, the push is still stored and the launch activity is started.
        deliver(JPushMessageReceiver.NOTIFICATION_OPENED, notification("Quiet", "stored"));
        assertTrue(lastPushPreferences().getString("lastPush", "").contains("Quiet"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void lastPushIsDeliveredOnceThenGone() throws InterruptedException {
        Script script = new Script();
        module.getLastPushInfo(script);
        // Before any push is opened, the answer is errorCode 1 with the no-data message, sent
        // through invoke rather than invokeAndKeepAlive.
        assertEquals(json("{\"errorCode\":\"1\",\"msg\":\"无数据\"}"), script.once.get(0));

        deliver(JPushMessageReceiver.NOTIFICATION_OPENED, notification("Once", "only"));
        module.getLastPushInfo(script);
        JSONObject answer = script.once.get(1);
        assertEquals("0", answer.getString("errorCode"));
        // errorCode 0 comes with data holding the stored record as it was written.
        assertEquals("Once", answer.getJSONObject("data").getJSONObject("lastPush").getString("notificationTitle"));

        // the record is removed on a timer thread right after the callback
        for (int i = 0; i < 200 && lastPushPreferences().contains("lastPush"); i++) {
            Thread.sleep(10);
        }
        // Asked only after the loop has seen the key disappear, or after 200 sleeps of 10 ms, two
        // seconds in all.
        module.getLastPushInfo(script);
        assertEquals("1", script.once.get(2).getString("errorCode"));
    }

    @Test
    public void tagOperationsReportTheTagsAfterEachOne() {
        Script set = new Script(), add = new Script(), delete = new Script(), get = new Script(), clean = new Script();
        // Each tag call is followed by idle because its result reaches the callback through the
        // main looper.
        module.setJYJPushTags(json("{\"userTag\":\"vip\"}"), set);
        idle();
        module.addJYJPushTags(json("{\"userTag\":\"beta\"}"), add);
        idle();
        module.deleteJYJPushTags(json("{\"userTag\":\"vip\"}"), delete);
        idle();
        module.getJYJPushTags(get);
        idle();
        module.cleanJYJPushTags(clean);
        idle();

        // Each result reports the whole tag set after the operation, with errorCode 0. Set vip
        // gives vip, adding beta gives beta and vip in that order, deleting vip leaves beta, and
        // clean leaves none.
        assertEquals(json("{\"tags\":[\"vip\"],\"errorCode\":0}"), set.kept.get(0));
        assertEquals("[\"beta\",\"vip\"]", add.kept.get(0).getString("tags"));
        assertEquals("[\"beta\"]", delete.kept.get(0).getString("tags"));
        assertEquals("[\"beta\"]", get.kept.get(0).getString("tags"));
        assertEquals("[]", clean.kept.get(0).getString("tags"));

        Script ignored = new Script();
        // An empty userTag is ignored, and no callback fires.
        module.setJYJPushTags(json("{\"userTag\":\"\"}"), ignored);
        idle();
        assertTrue(ignored.kept.isEmpty());
    }

    @Test
    public void tagCheckTellsWhetherTheTagIsBound() {
        // Set and delete run without their own idle; the single idle after each check is enough,
        // and each check sees the effect of the call before it.
        module.setJYJPushTags(json("{\"userTag\":\"vip\"}"), new Script());
        Script check = new Script();
        module.validJYJPushTags(json("{\"userTag\":\"vip\"}"), check);
        idle();
        module.deleteJYJPushTags(json("{\"userTag\":\"vip\"}"), new Script());
        module.validJYJPushTags(json("{\"userTag\":\"vip\"}"), check);
        idle();
        // isBind is 1 while the tag is in the set and 0 once it is deleted.
        assertEquals(json("{\"isBind\":1,\"errorCode\":0}"), check.kept.get(0));
        assertEquals(json("{\"isBind\":0,\"errorCode\":0}"), check.kept.get(1));
    }

    @Test
    public void aliasOperationsReportAliasAndSequence() {
        Script set = new Script(), get = new Script(), delete = new Script();
        module.setJYJPushAlias(json("{\"userAlias\":\"alice\"}"), set);
        idle();
        module.setJYJPushAlias(json("{\"userAlias\":\"alice\",\"sequence\":\"\"}"), set);
        idle();
        module.setJYJPushAlias(json("{\"userAlias\":\"alice\",\"sequence\":\"7\"}"), set);
        idle();
        module.getJYJPushAlias(json("{}"), get);
        idle();
        module.deleteJYJPushAlias(json("{}"), delete);
        idle();

        // Without a sequence, or with an empty one, seq is 0, while the string 7 comes back as the
        // number 7; iResCode 0 accompanies the alias.
        assertEquals(json("{\"alias\":\"alice\",\"iResCode\":0,\"seq\":0}"), set.kept.get(0));
        assertEquals(0, set.kept.get(1).getIntValue("seq"));
        assertEquals(7, set.kept.get(2).getIntValue("seq"));
        assertEquals("alice", get.kept.get(0).getString("alias"));
        // After delete, the alias field is absent or null.
        assertNull(delete.kept.get(0).getString("alias"));

        Script ignored = new Script();
        // An empty userAlias is ignored, just as an empty tag is.
        module.setJYJPushAlias(json("{\"userAlias\":\"\"}"), ignored);
        idle();
        assertTrue(ignored.kept.isEmpty());
    }

    @Test
    public void actionButtonsAndOtherEventsAreLogged() {
        // Sent without idle, because the following deliver call runs the looper for all three
        // broadcasts at once. The my_extra2 value selects the logged message for the
        // notification's second action button.
        app.sendBroadcast(JPushMessageReceiver.newIntent(app, JPushMessageReceiver.ACTION_CLICKED, null)
                .putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra2"));
        deliver(JPushMessageReceiver.REGISTERED, "reg-42");
        deliver(JPushMessageReceiver.CONNECTED, true);
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JYJPush")) {
            logs.append(item.msg).append('\n');
        }
        assertTrue(logs.toString(), logs.toString().contains("用户点击通知栏按钮二"));
        // Registration and connection events are logged as the receiver method's name in brackets
        // followed by the value.
        assertTrue(logs.toString().contains("[onRegister] reg-42"));
        assertTrue(logs.toString().contains("[onConnected] true"));
    }

    @Test
    public void aModuleOutsideAnActivityDoesNothing() {
        // An instance built on the Application rather than an Activity makes every module call a
        // no-op.
        module.mWXSDKInstance = new WXSDKInstance(app);
        // Cleared first, so the null check afterwards shows that this call stored nothing.
        JYJPushWXModule.ReceiveNotificationListener = null;
        Script script = new Script();
        module.addJYJPushReceiveNotificationListener(script);
        module.getJYJPushTags(script);
        module.getLastPushInfo(script);
        idle();
        assertNull(JYJPushWXModule.ReceiveNotificationListener);
        assertTrue(script.once.isEmpty() && script.kept.isEmpty());
    }
}
