/*
 * Declares the callback only.
 */
package com.changzhi.net.service.event;

/** Stand-in for the push library's listener: the keep-alive connection went online or was lost. */
public interface OnlineEventListener {
    void onOnlineChange(boolean online);
}
