/*
 * Envelope for gift lists, whose data carries the received packages.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class PackageResultInfo extends ApiResponse<PackageResultInfo.DataBean> {

    public static class DataBean {
        public List<ReceivedlistBean> receivedlist;

        /** packageState 1: received, with its code. */
        public static class ReceivedlistBean {
            public int packageState;
            public String gameId;
            /**
             * Kept as text; isReceivePackage compares it with an int id's decimal form.
             */
            public String packageId;
            public String packageName;
            public String packageInfo;
            /**
             * querGiftCode returns the first non-null code for a game.
             */
            public String code;
        }
    }
}
