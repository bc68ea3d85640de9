// Stand-in for the JPush Android client's tag and alias result, which no registry serves.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private final Set<String> tags;
    private final String alias;
    private final int sequence;
    private final boolean tagCheckStateResult;

    JPushMessage(Set<String> tags, String alias, int sequence, boolean tagCheckStateResult) {
        this.tags = tags;
        this.alias = alias;
        this.sequence = sequence;
        this.tagCheckStateResult = tagCheckStateResult;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    /** Every operation of the stand-in succeeds. */
    public int getErrorCode() {
        return 0;
    }
}
