// Stand-in for the JPush Android client's custom (in-app) message, which no registry serves.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * JPush's class also carries a title and a content type.
 */
public class CustomMessage implements Serializable {
    public String messageId;
    public String extra;
    public String message;
}
