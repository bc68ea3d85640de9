// Stand-in for the JPush Android client, which no registry serves, and for the push service behind it:
// it keeps this device's tags and alias, applies each operation and reports the result to the app's
// receiver by broadcast, as the client does once the service answers.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class JPushInterface {
    /**
     * Kept only in this process's memory and lost when it ends, unlike JPush, whose service keeps
     * a device's tags and alias.
     */
    private static final Set<String> TAGS = new TreeSet<>();
    private static String alias;

    /**
     * No tag is checked here, where JPush answers invalid tags with a nonzero error code.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        TAGS.addAll(tags);
        reportTags(context, sequence);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        TAGS.addAll(tags);
        reportTags(context, sequence);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        TAGS.removeAll(tags);
        reportTags(context, sequence);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        TAGS.clear();
        reportTags(context, sequence);
    }

    public static synchronized void getAllTags(Context context, int sequence) {
        reportTags(context, sequence);
    }

    public static synchronized void checkTagBindState(Context context, int sequence, String tag) {
        report(context, JPushMessageReceiver.CHECK_TAG_RESULT,
                new JPushMessage(Collections.singleton(tag), alias, sequence, TAGS.contains(tag)));
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        reportAlias(context, sequence);
    }

    public static synchronized void getAlias(Context context, int sequence) {
        reportAlias(context, sequence);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        reportAlias(context, sequence);
    }

    private static void reportTags(Context context, int sequence) {
        report(context, JPushMessageReceiver.TAG_RESULT, new JPushMessage(new TreeSet<>(TAGS), alias, sequence, false));
    }

    private static void reportAlias(Context context, int sequence) {
        report(context, JPushMessageReceiver.ALIAS_RESULT, new JPushMessage(null, alias, sequence, false));
    }

    private static void report(Context context, String event, JPushMessage message) {
        context.sendBroadcast(JPushMessageReceiver.newIntent(context, event, message));
    }
}
