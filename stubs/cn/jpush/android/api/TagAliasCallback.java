/*
 * Stand-in for the JPush SDK's alias/tag result callback (cn.jpush.android.api.TagAliasCallback).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * Reports the result of a {@link JPushInterface#setAlias} call, on the main looper.
     *
     * @param responseCode 0 on success, anything else is a failure
     * @param alias        the alias that was set
     * @param tags         the tags that were set ({@code null}: setAlias sets none)
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
