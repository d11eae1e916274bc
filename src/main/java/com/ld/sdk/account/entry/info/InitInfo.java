/*
 * Configuration given to init; appKey also keys every request signature.
 */
package com.ld.sdk.account.entry.info;

public class InitInfo {
    public String appKey;
    public String gameId;
    public String channelId;
    public String sunChannelId;
}
