/*
 * Data of one game: id, name and its list of gift packages.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class GameBean {
    public String id;
    public String name;
    public List<PackageResultInfo.DataBean.ReceivedlistBean> packages;
}
