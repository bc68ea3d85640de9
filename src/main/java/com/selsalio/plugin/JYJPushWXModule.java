/*
 * Weex module that lets page scripts drive JPush: it stores each script callback in a static field
 * that JYJPushMessageReceiver reads when SDK events arrive. Tag and alias methods set a shared
 * handle type just before calling JPushInterface, and the receiver uses that type to pick which
 * callback gets the asynchronous result. The listener registration methods also record the hosting
 * activity in mainActivity for the receiver's use. getLastPushInfo reads, and then clears, the
 * last opened notification that the receiver saved in the "LASTPUSH" preferences. Each
 * script-facing method does nothing unless the Weex instance context is an Activity.
 */
package com.selsalio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class JYJPushWXModule extends WXSDKEngine.DestroyableModule {
    private static String TAG = "JYJPushWXModule";

    /**
     * Does nothing, so the static callbacks and mainActivity keep their values after the module is
     * destroyed.
     */
    @Override
    public void destroy() {

    }

    /**
     * Name of the key read from the options object passed to configJYJPushWithOptions.
     */
    public String APPKEY="appkey";

    /**
     * The receiver reads this activity for its application's preferences and, with
     * ReceiveOpenNotificationListener set, for the class of activity to start.
     */
    public static Activity mainActivity;

    /**
     * One shared value for all tag calls: 0 add, 1 set, 2 delete, 3 clean, 4 get, 5 check. A
     * second tag call made before the first result arrives changes where that first result is
     * routed.
     */
    public static int JYTagHandleType;
    /**
     * Alias counterpart of the tag type: 0 set, 1 get, 2 delete.
     */
    public static int JYAliasHandleType;

    //配置的回调
    public static JSCallback ConfigListener;

    @JSMethod(uiThread = true)
    public void configJYJPushWithOptions(JSONObject jsonObject,JSCallback callback){
        // The appkey is read and logged, and the callback is kept in ConfigListener.
        if(mWXSDKInstance.getContext() instanceof Activity){
            String appkey = jsonObject.getString(APPKEY);
            ConfigListener = callback;
            Log.d("JYJPush",appkey);
        }
    }
    //新的打开通知的回调
    public static JSCallback ReceiveNewOpenNotificationListener;

    @JSMethod(uiThread = true)
    public void addJYJPushReceiveNewOpenNotificationListener(JSCallback callback){
        Log.d("JYJPush","addJYJPushReceiveNewOpenNotificationListener");
        if(mWXSDKInstance.getContext() instanceof Activity){
            Log.d("JYJPush","addJYJPushReceiveNewOpenNotificationListener");
            // The receiver uses mainActivity as soon as this listener is non-null, so both are set
            // together here.
            mainActivity = (Activity) mWXSDKInstance.getContext();
            ReceiveNewOpenNotificationListener = callback;

        }

    }
    //通知点开打开的回调
    public static JSCallback ReceiveOpenNotificationListener;

    @JSMethod(uiThread = true)
    public void addJYJPushReceiveOpenNotificationListener(JSCallback callback){
        Log.d("JYJPush","addJYJPushReceiveOpenNotificationListener");
        if(mWXSDKInstance.getContext() instanceof Activity){
            Log.d("JYJPush","addJYJPushReceiveOpenNotificationListener");
            // Setting this listener also changes the activity the receiver starts when a
            // notification is opened.
            mainActivity = (Activity) mWXSDKInstance.getContext();
            ReceiveOpenNotificationListener = callback;

        }

    }
    //通知到达的回调
    public static JSCallback ReceiveNotificationListener;
    @JSMethod(uiThread = true)
    public void addJYJPushReceiveNotificationListener(JSCallback callback){
        Log.d("JYJPush","addJYJPushReceiveNotificationListener");
        if(mWXSDKInstance.getContext() instanceof Activity) {
            Log.d("JYJPush","addJYJPushReceiveNotificationListener");
            mainActivity = (Activity) mWXSDKInstance.getContext();
            // Receives each arriving notification through invokeAndKeepAlive, so the callback
            // stays valid for later arrivals.
            ReceiveNotificationListener = callback;
        }

    }


    /**
     * 推送自定义消息到达的回调
     */
    public static JSCallback ReceiveCustomNotificationListener;

    @JSMethod(uiThread = true)
    public void addJYJPushCustomReceiveNotificationListener(JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            Log.d("JYJPush","addJYJPushCustomReceiveNotificationListener");
            // The receiver replaces empty id, extra or message fields with "0" before calling this
            // callback.
            mainActivity = (Activity) mWXSDKInstance.getContext();
            ReceiveCustomNotificationListener = callback;
        }

    }


    /**
     * 极光推送tags
     */
    public static JSCallback SetTagsListener;//设置标签的回调
    public static JSCallback GetTagsListener;//获取标签的回调
    public static JSCallback CleanTagsListener;//清空标签的回调
    public static JSCallback DeleteTagsListener;//删除标签的回调
    public static JSCallback AddTagsListener;//添加标签的回调
    public static JSCallback CheckTagsStateListener;//验证标签的回调

    //标签操作
    @JSMethod(uiThread = true)
    public void setJYJPushTags(JSONObject jsonObject, JSCallback callback){
        Log.d("JYJPush","setJYJPushTags");
        if(mWXSDKInstance.getContext() instanceof Activity){
            String userTag = jsonObject.getString("userTag");
            // An empty tag returns without any SDK call, so the callback is never invoked. In
            // JPush, setTags replaces the whole tag set with this one tag.
            if(userTag.length()!=0){
                Log.d("JYJPush",userTag);
                Set<String> tags = new HashSet<>();
                tags.add(userTag);
                SetTagsListener = callback;
                JYTagHandleType = 1;
                // The sequence passed here is a constant. The result comes back through
                // onTagOperatorResult with type 1.
                JPushInterface.setTags(mWXSDKInstance.getContext(),2, tags);
            }
        }
    }
    @JSMethod(uiThread = true)
    public void addJYJPushTags(JSONObject jsonObject, JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            String userTag = jsonObject.getString("userTag");
            Set<String> tags = new HashSet<>();
            tags.add(userTag);
            AddTagsListener = callback;
            JYTagHandleType = 0;
            // Unlike setJYJPushTags, no empty check is made before adding.
            JPushInterface.addTags(mWXSDKInstance.getContext(),0,tags);
        }
    }
    @JSMethod(uiThread = true)
    public void deleteJYJPushTags(JSONObject jsonObject, JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            String userTag = jsonObject.getString("userTag");
            Set<String> tags = new HashSet<>();
            tags.add(userTag);
            DeleteTagsListener = callback;
            JYTagHandleType = 2;
            JPushInterface.deleteTags(mWXSDKInstance.getContext(),0,tags);
        }
    }
    @JSMethod(uiThread = true)
    public void cleanJYJPushTags(JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            CleanTagsListener = callback;
            JYTagHandleType = 3;
            // Removes every tag, so no tag set is built from the options.
            JPushInterface.cleanTags(mWXSDKInstance.getContext(),0);

        }
    }

    @JSMethod(uiThread = true)
    public void getJYJPushTags(JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            GetTagsListener = callback;
            JYTagHandleType = 4;
            // The current tags come back in the "tags" field of the result sent to
            // GetTagsListener.
            JPushInterface.getAllTags(mWXSDKInstance.getContext(),1);

        }
    }

    @JSMethod(uiThread = true)
    public void validJYJPushTags(JSONObject jsonObject, JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            String userTag = jsonObject.getString("userTag");
            Set<String> tags = new HashSet<>();
            tags.add(userTag);

            CheckTagsStateListener = callback;
            JYTagHandleType = 5;
            // The check takes the single tag string, and its result arrives through
            // onCheckTagOperatorResult rather than onTagOperatorResult.
            JPushInterface.checkTagBindState(mWXSDKInstance.getContext(),1,userTag);

        }
    }

    /**
     * 极光推送alias
     */
    public static JSCallback SetAliasListener;//设置别名的回调
    public static JSCallback GetAliasListener;//获取别名的回调
    public static JSCallback DeleteAliasListener;//删除别名的回调

    /**
     * 设置别名
     */
    @JSMethod(uiThread = true)
    public void setJYJPushAlias(JSONObject jsonObject, JSCallback callback){
        Log.d("JYJPush","setJYJPushAlias:"+jsonObject);
        try{
            // Logs the Xiaomi push registration id. A failure here is caught, so setting the alias
            // still goes ahead.
            Log.d("JYJPush-厂商", MiPushClient.getRegId(mWXSDKInstance.getContext()));
        }catch (Exception e){
            Log.e("JYJPush-厂商",e.toString());
        }


        if(mWXSDKInstance.getContext() instanceof  Activity){
            String userAlias = jsonObject.getString("userAlias");
            // The sequence defaults to "0" and an empty value also maps to 0. A non-numeric value
            // makes Integer.parseInt throw. Example: {"userAlias":"u1","sequence":"7"} calls
            // setAlias with 7 and "u1", and the result reports seq 7.
            String sequence = "0";
            if(jsonObject.containsKey("sequence")){
                sequence = jsonObject.getString("sequence");
            }
            Log.d("JYJPush",userAlias);
            // An empty alias returns without any SDK call and leaves the callback uninvoked.
            if(userAlias.length()!=0){
                JYAliasHandleType = 0;
                SetAliasListener = callback;
                JPushInterface.setAlias(mWXSDKInstance.getContext(),sequence.length()!=0?Integer.parseInt(sequence):0,userAlias);
            }

        }
    }

    /**
     * 别名获取回调
     * @param jsonObject
     * @param callback
     */

    @JSMethod(uiThread = true)
    public void getJYJPushAlias(JSONObject jsonObject, JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            // The type and listener are set before the sequence is parsed, so a bad sequence still
            // leaves them changed.
            JYAliasHandleType = 1;
            GetAliasListener = callback;

            String sequence = "0";
            if(jsonObject.containsKey("sequence")){
                sequence = jsonObject.getString("sequence");
            }
            JPushInterface.getAlias(mWXSDKInstance.getContext(),sequence.length()!=0?Integer.parseInt(sequence):0);
        }
    }

    /**
     *删除别名回调
     * @param jsonObject
     * @param callback
     */

    @JSMethod(uiThread = true)
    public void deleteJYJPushAlias(JSONObject jsonObject, JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            // Same sequence rules as setJYJPushAlias; the reply goes to DeleteAliasListener.
            JYAliasHandleType = 2;
            DeleteAliasListener = callback;
            String sequence = "0";
            if(jsonObject.containsKey("sequence")){
                sequence = jsonObject.getString("sequence");
            }
            JPushInterface.deleteAlias(mWXSDKInstance.getContext(),sequence.length()!=0?Integer.parseInt(sequence):0);
        }
    }
    @JSMethod(uiThread = true)
    public void getLastPushInfo(final JSCallback callback){
        if(mWXSDKInstance.getContext() instanceof Activity) {
            // This is the same preferences file the receiver writes, reached through the
            // application so that either context finds it.
            SharedPreferences sp = ((Activity) mWXSDKInstance.getContext()).getApplication().getSharedPreferences("LASTPUSH", Context.MODE_PRIVATE);
            final SharedPreferences.Editor sp_editor = sp.edit();
            String lastPushdata = sp.getString("lastPush","");

            // An empty string counts as nothing stored, which is also the default when the key is
            // absent.
            if(lastPushdata.length()!=0){
                //存在一份数据
                // data is the stored wrapper, so scripts receive
                // {"errorCode":"0","data":{"lastPush":{...}}}. errorCode is a string, and it is
                // "1" when nothing is stored.
                JSONObject data = JSON.parseObject(lastPushdata);
                Log.d("JYJPush",data.toJSONString());
                JSONObject josn = new JSONObject();
                josn.put("errorCode","0");
                josn.put("data",data);
                // invoke is used rather than invokeAndKeepAlive, since each call returns one
                // answer.
                callback.invoke(josn);
                //清除这个数据
                final Timer mainTimer = new Timer();// 创建定时器

                // Removal runs on a Timer thread after the callback is invoked, so a stored record
                // is delivered once. It uses the editor obtained before the read, then ends the
                // timer's thread.
                mainTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        sp_editor.remove("lastPush");
                        sp_editor.apply();
                        mainTimer.cancel();
                    }
                }, 1); // 1毫秒之后执行


            }else{
                //不存在data
                JSONObject josn = new JSONObject();
                josn.put("errorCode","1");
                josn.put("msg","无数据");
                // With nothing stored the script receives {"errorCode":"1","msg":"无数据"}.
                callback.invoke(josn);
            }





        }

    }
}
