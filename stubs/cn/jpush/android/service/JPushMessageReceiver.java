// Stand-in for the JPush Android client's receiver base, which no registry serves: the client
// broadcasts each event to the app's own package, and onReceive hands it to the method for it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.io.Serializable;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static final String TAG_RESULT = "tag";
    public static final String CHECK_TAG_RESULT = "check_tag";
    public static final String ALIAS_RESULT = "alias";
    public static final String MOBILE_NUMBER_RESULT = "mobile_number";
    public static final String NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String NOTIFICATION_OPENED = "notification_opened";
    public static final String NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String CUSTOM_MESSAGE = "custom_message";
    public static final String ACTION_CLICKED = "action_clicked";
    public static final String REGISTERED = "registered";
    public static final String CONNECTED = "connected";
    public static final String COMMAND_RESULT = "command_result";

    /** The broadcast by which the client tells the app's receiver of an event. */
    public static Intent newIntent(Context context, String event, Serializable message) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, event).putExtra(EXTRA_MESSAGE, message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (String.valueOf(intent.getStringExtra(EXTRA_EVENT))) {
            case TAG_RESULT: onTagOperatorResult(context, (JPushMessage) message); break;
            case CHECK_TAG_RESULT: onCheckTagOperatorResult(context, (JPushMessage) message); break;
            case ALIAS_RESULT: onAliasOperatorResult(context, (JPushMessage) message); break;
            case MOBILE_NUMBER_RESULT: onMobileNumberOperatorResult(context, (JPushMessage) message); break;
            case NOTIFICATION_ARRIVED: onNotifyMessageArrived(context, (NotificationMessage) message); break;
            case NOTIFICATION_OPENED: onNotifyMessageOpened(context, (NotificationMessage) message); break;
            case NOTIFICATION_DISMISSED: onNotifyMessageDismiss(context, (NotificationMessage) message); break;
            case CUSTOM_MESSAGE: onMessage(context, (CustomMessage) message); break;
            case ACTION_CLICKED: onMultiActionClicked(context, intent); break;
            case REGISTERED: onRegister(context, (String) message); break;
            case CONNECTED: onConnected(context, (Boolean) message); break;
            case COMMAND_RESULT: onCommandResult(context, (CmdMessage) message); break;
            default: break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
