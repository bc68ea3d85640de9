/*
 * Receives JPush SDK events on the device and forwards them to script callbacks that
 * JYJPushWXModule keeps in static fields. A callback must be registered before its event arrives,
 * or that event is only logged, or, for opened notifications, only stored. Tag and alias results
 * are routed by JYTagHandleType and JYAliasHandleType, which the module sets just before each SDK
 * call. An opened notification is also written to the "LASTPUSH" preferences and brings the app
 * forward, so a script that starts later can still fetch it through getLastPushInfo.
 */
package com.selsalio.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义接收器
 */
public class JYJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JYJPush";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Custom (pass-through) messages show no notification; their only delivery to scripts is
        // through processCustomMessage.
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // The two blocks below run independently of each other. With both listeners registered,
        // "lastPush" is written twice and two activity starts are issued. With neither registered,
        // it is written twice through apply and the launch activity is started once. With only the
        // new-open listener, the first block alone stores and starts.
        try{
            if(JYJPushWXModule.ReceiveNewOpenNotificationListener!=null){
                Log.d("tag","有回调响应");

                Log.d(TAG, "ReceiveOpenNotificationListener");
                // The record goes into the "LASTPUSH" preferences under "lastPush", stored as
                // {"lastPush": message}. getLastPushInfo reads it and then removes it.
                // mainActivity is set by the same registration that set this listener. The else
                // branches use the receiver context and reach the same preferences file.
                SharedPreferences sp = JYJPushWXModule.mainActivity.getApplication().getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
                SharedPreferences.Editor sp_editor = sp.edit();
                JSONObject lastPushPlugin = new JSONObject();
                lastPushPlugin.put("lastPush",message);
                Log.d("tag",lastPushPlugin.toJSONString());
                sp_editor.putString("lastPush", lastPushPlugin.toJSONString());
                // commit writes synchronously and returns whether the write succeeded, so the
                // value read back below already holds the new record.
                boolean status = sp_editor.commit();
                Log.d("tag",status?"成功":"失败");
                Log.d("tag",sp.getString("lastPush","无数据"));
                Log.d("tag","准备打开Activity");

                //启动主Activity
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // CLEAR_TOP makes an existing instance of the launch activity come to the top
                // instead of a second copy being stacked on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                // invokeAndKeepAlive leaves the Weex callback usable, so one registration receives
                // every later opened notification.
                JYJPushWXModule.ReceiveNewOpenNotificationListener.invokeAndKeepAlive(message);
            }else{
                //在sp里面存储一份数据
                SharedPreferences sp = context.getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
                JSONObject lastPushPlugin = new JSONObject();
                lastPushPlugin.put("lastPush",message);
                // apply queues the write asynchronously, unlike the commit calls used when a
                // listener is set.
                sp.edit().putString("lastPush",lastPushPlugin.toJSONString()).apply();
                Log.d("tag","存储成功");

            }
            if(JYJPushWXModule.ReceiveOpenNotificationListener!=null){
                Log.d(TAG, "ReceiveOpenNotificationListener");
                // Here the script is called before the record is stored and before the activity
                // starts, the reverse of the order in the first block.
                JYJPushWXModule.ReceiveOpenNotificationListener.invokeAndKeepAlive(message);

                //在sp里面存储一份数据
                SharedPreferences sp = JYJPushWXModule.mainActivity.getApplication().getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
                SharedPreferences.Editor sp_editor = sp.edit();
                JSONObject lastPushPlugin = new JSONObject();
                lastPushPlugin.put("lastPush",message);
                Log.d("tag",lastPushPlugin.toJSONString());
                sp_editor.putString("lastPush", lastPushPlugin.toJSONString());
                boolean status = sp_editor.commit();
                Log.d("tag",status?"成功":"失败");
                Log.d("tag","存储成功");
                Log.d("tag",sp.getString("lastPush","无数据"));


                Log.d("tag","准备打开Activity");
                // The target is the class of the activity that registered the listener, not the
                // package's launch intent used in the other branches.
                Intent i = new Intent(context,  JYJPushWXModule.mainActivity.getClass());
                Bundle bundle = new Bundle();
                // The notification title and content are passed as extras so the started activity
                // can read them without parsing the stored record.
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE",  message.notificationTitle);
                bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
                i.putExtras(bundle);
                // NEW_TASK is set because the receiver context is not an activity. CLEAR_TOP
                // reuses an existing instance of that activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else if(JYJPushWXModule.ReceiveNewOpenNotificationListener==null){
                //事件并没有注册
                SharedPreferences sp = context.getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
                JSONObject lastPushPlugin = new JSONObject();
                lastPushPlugin.put("lastPush",message);
                sp.edit().putString("lastPush",lastPushPlugin.toJSONString()).apply();
                Log.d("tag","'不存在存储成功");

                //启动主Activity
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);



            }
        }catch(Throwable e){
            // Any failure in either block, such as a null mainActivity or a null launch intent, is
            // logged here, and the callback does not rethrow.
            Log.d(TAG, e.getLocalizedMessage());
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Each action button on the notification carries its own extra value, which selects the
        // branch below.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            // A click without the extra ends here, with nothing further done.
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        try{
            // Only a registered arrival callback is notified. The notification itself is still
            // shown by the SDK.
            if(JYJPushWXModule.ReceiveNotificationListener!=null){
                JYJPushWXModule.ReceiveNotificationListener.invokeAndKeepAlive(message);
            }
        }catch(Error e){

        }
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

        Log.d(TAG, "tags操作="+jPushMessage);
        // Every tag result has the same shape, {"tags": ..., "errorCode": ...}; the handle type
        // only picks the listener. For example, after addJYJPushTags sets type 0, a successful add
        // reaches AddTagsListener with errorCode 0. Type 5 and any other value fall through to the
        // super call alone.
        if(JYJPushWXModule.JYTagHandleType==0){
            JSONObject josn = new JSONObject();
            josn.put("tags",jPushMessage.getTags());
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags新增 result"+ josn);
            JYJPushWXModule.AddTagsListener.invokeAndKeepAlive(josn);
        }else if(JYJPushWXModule.JYTagHandleType==1){
            JSONObject josn = new JSONObject();
            josn.put("tags",jPushMessage.getTags());
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags设置 result"+ josn);
            JYJPushWXModule.SetTagsListener.invokeAndKeepAlive(josn);

        }else if(JYJPushWXModule.JYTagHandleType==2){
            JSONObject josn = new JSONObject();
            josn.put("tags",jPushMessage.getTags());
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags删除 result"+ josn);
            JYJPushWXModule.DeleteTagsListener.invokeAndKeepAlive(josn);
        }else if(JYJPushWXModule.JYTagHandleType==3){
            JSONObject josn = new JSONObject();
            josn.put("tags",jPushMessage.getTags());
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags清空 result"+ josn);
            JYJPushWXModule.CleanTagsListener.invokeAndKeepAlive(josn);
        }else if(JYJPushWXModule.JYTagHandleType==4){
            JSONObject josn = new JSONObject();
            josn.put("tags",jPushMessage.getTags());
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags查询 result"+ josn);
            JYJPushWXModule.GetTagsListener.invokeAndKeepAlive(josn);
        }
        // The base class is still called after the script has been notified.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "tags查询操作="+jPushMessage);
        // Check results arrive through this separate callback, so only type 5, set by
        // validJYJPushTags, is forwarded. The boolean becomes 1 or 0: a bound tag gives
        // {"isBind":1,"errorCode":0}.
        if(JYJPushWXModule.JYTagHandleType==5){
            JSONObject josn = new JSONObject();
            josn.put("isBind",jPushMessage.getTagCheckStateResult()?1:0);
            josn.put("errorCode",jPushMessage.getErrorCode());
            Log.d(TAG,"tags验证 result"+ josn);
            JYJPushWXModule.CheckTagsStateListener.invokeAndKeepAlive(josn);
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "alias设置"+jPushMessage);
        // The three checks are separate ifs, but the type holds one value, so at most one listener
        // gets the result. The seq field echoes the sequence number the module passed to the SDK,
        // which lets scripts match the reply to the request.
        if(JYJPushWXModule.JYAliasHandleType==0){
            JSONObject josn = new JSONObject();
            josn.put("alias",jPushMessage.getAlias());
            josn.put("iResCode",jPushMessage.getErrorCode());
            josn.put("seq",jPushMessage.getSequence());

            Log.d(TAG,"alias设置 result"+ josn);
            JYJPushWXModule.SetAliasListener.invokeAndKeepAlive(josn);
        }
        // Type 1 is set by getJYJPushAlias; alias then holds the device's current alias.
        if(JYJPushWXModule.JYAliasHandleType==1){
            JSONObject josn = new JSONObject();
            josn.put("alias",jPushMessage.getAlias());
            josn.put("iResCode",jPushMessage.getErrorCode());
            josn.put("seq",jPushMessage.getSequence());

            Log.d(TAG,"alias获取 result"+ josn);
            JYJPushWXModule.GetAliasListener.invokeAndKeepAlive(josn);
        }
        // Type 2 is set by deleteJYJPushAlias.
        if(JYJPushWXModule.JYAliasHandleType==2){
            JSONObject josn = new JSONObject();
            josn.put("alias",jPushMessage.getAlias());
            josn.put("iResCode",jPushMessage.getErrorCode());
            josn.put("seq",jPushMessage.getSequence());
            Log.d(TAG,"alias删除 result"+ josn);
            JYJPushWXModule.DeleteAliasListener.invokeAndKeepAlive(josn);
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "mobile设置"+jPushMessage);
        // Mobile number results are only logged and passed to the base class; no script callback
        // receives them.
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    //送达自定义消息
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "JiYi [onMessage] " + customMessage);
        // Without a registered listener the custom message is logged and dropped, and nothing is
        // stored for later.
        if(JYJPushWXModule.ReceiveCustomNotificationListener!=null){


            JSONObject josn = new JSONObject();
            // Empty strings are sent as "0", so a message with no extra yields "extra":"0" rather
            // than "extra":"".
            josn.put("messageId",customMessage.messageId.length()==0?"0":customMessage.messageId);
            josn.put("extra",customMessage.extra.length()==0?"0":customMessage.extra);
            josn.put("message",customMessage.message.length()==0?"0":customMessage.message);
            JYJPushWXModule.ReceiveCustomNotificationListener.invokeAndKeepAlive(josn);
        }
    }
}
