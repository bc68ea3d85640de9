/*
 * Plays the Weex host for JYJPushWXModule. It gives the module a WXSDKInstance on an Activity,
 * registers script callbacks that print what they receive, runs the tag and alias calls, then
 * broadcasts three kinds of push the way the JPush client does. Tag and alias results arrive
 * through the main looper, so each call is followed by runLooper before the next. The opened
 * notification needs a launch activity registered with the package manager.
 */
package com.selsalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalio.plugin.JYJPushWXModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/**
 * Does the Weex host's part for the JPush module: a page on an Activity, script callbacks that print
 * what a script receives, and pushes delivered the way the JPush client delivers them.
 * Run: mvn -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private final Application app = RuntimeEnvironment.getApplication();

    private static JSCallback script(final String name) {
        // Both invoke and invokeAndKeepAlive print the same way, so the output does not show which
        // one the module used.
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " <- " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    private static JSONObject args(String json) {
        return JSON.parseObject(json);
    }

    private void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliver(String event, Serializable message) {
        // The receiver runs only once the main looper is idled, so the broadcast and runLooper
        // always go together.
        app.sendBroadcast(JPushMessageReceiver.newIntent(app, event, message));
        runLooper();
    }

    @Test
    public void run() throws InterruptedException {
        // the host app's launch activity, which its manifest declares
        ComponentName launcher = new ComponentName(app.getPackageName(), "com.host.MainActivity");
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The opened-notification path starts the launch activity resolved from this entry; the
        // print after the third delivery shows its class name.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, launcherFilter);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JYJPushWXModule module = new JYJPushWXModule();
        // The instance must sit on an Activity, because one built on the Application makes the
        // module store no listener and answer no call.
        module.mWXSDKInstance = new WXSDKInstance(page);

        // config only stores the callback and logs the appkey, so nothing is printed for it.
        module.configJYJPushWithOptions(args("{\"appkey\":\"demo-appkey\"}"), script("config"));
        module.addJYJPushReceiveNotificationListener(script("notification arrived"));
        module.addJYJPushCustomReceiveNotificationListener(script("custom message"));
        module.addJYJPushReceiveNewOpenNotificationListener(script("notification opened"));

        // In order, the calls leave the tags as vip, then beta and vip. The first check finds vip
        // bound, the delete removes it, the second check finds it unbound, and clean empties the
        // set.
        module.setJYJPushTags(args("{\"userTag\":\"vip\"}"), script("setTags"));
        runLooper();
        module.addJYJPushTags(args("{\"userTag\":\"beta\"}"), script("addTags"));
        runLooper();
        module.getJYJPushTags(script("getTags"));
        runLooper();
        module.validJYJPushTags(args("{\"userTag\":\"vip\"}"), script("validTags vip"));
        runLooper();
        module.deleteJYJPushTags(args("{\"userTag\":\"vip\"}"), script("deleteTags vip"));
        runLooper();
        module.validJYJPushTags(args("{\"userTag\":\"vip\"}"), script("validTags vip"));
        runLooper();
        module.cleanJYJPushTags(script("cleanTags"));
        runLooper();

        // The sequence arrives as a string and is reported back as the number 7; deleteAlias then
        // reports the alias as absent.
        module.setJYJPushAlias(args("{\"userAlias\":\"alice\",\"sequence\":\"7\"}"), script("setAlias"));
        runLooper();
        module.getJYJPushAlias(args("{}"), script("getAlias"));
        runLooper();
        module.deleteJYJPushAlias(args("{\"sequence\":\"3\"}"), script("deleteAlias"));
        runLooper();

        NotificationMessage arrived = new NotificationMessage();
        arrived.notificationTitle = "Order shipped";
        arrived.notificationContent = "Parcel 1042 is on its way";
        deliver(JPushMessageReceiver.NOTIFICATION_ARRIVED, arrived);

        CustomMessage custom = new CustomMessage();
        custom.messageId = "msg-88";
        // The empty extra reaches the script as 0.
        custom.extra = "";
        custom.message = "refresh";
        deliver(JPushMessageReceiver.CUSTOM_MESSAGE, custom);

        NotificationMessage opened = new NotificationMessage();
        opened.notificationTitle = "Sale";
        opened.notificationContent = "50% off today";
        deliver(JPushMessageReceiver.NOTIFICATION_OPENED, opened);
        // Because the new open listener is registered, the opened notification starts the host's
        // launch activity, whose class name is printed here.
        System.out.println("started activity: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first call receives the stored push with errorCode 0; after the pause, the second
        // finds no record and gets errorCode 1.
        module.getLastPushInfo(script("getLastPushInfo"));
        // the module removes the record on a timer thread right after delivering it
        Thread.sleep(100);
        module.getLastPushInfo(script("getLastPushInfo again"));
    }
}
