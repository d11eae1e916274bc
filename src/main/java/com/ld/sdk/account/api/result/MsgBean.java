/*
 * Data of one message: numeric id, title and content text.
 */
package com.ld.sdk.account.api.result;

public class MsgBean {
    public int id;
    public String title;
    public String content;
}
