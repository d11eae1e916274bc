/*
 * Declares the callback only.
 */
package com.changzhi.net.service.event;

/** Stand-in for the push library's listener: a message pushed to the user. */
public interface PushMsgEventListener {
    void onPushMsg(String msg);
}
