// Stand-in for the JPush Android client's notification, which no registry serves: the fields the plug-in reads.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String notificationTitle;
    public String notificationContent;
}
