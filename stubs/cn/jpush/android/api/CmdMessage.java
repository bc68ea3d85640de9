// Stand-in for the JPush Android client's command result, which no registry serves; the plug-in only logs it.
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
